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
*A basic implementation of a chorus effect.
*/
public class Chorus extends Undo implements AutomationOwnerInterface, EffectInterface
{
	//constants
	/**
	*RATELEFT identifies the left rate automation curve.
	*/
	public static final byte AUTOMATION_RATELEFT = 0;
	/**
	*VOXLEFT identifies the left voices automation curve.
	*/
	public static final byte AUTOMATION_VOXLEFT = 1;
	/**
	*MINLEFT identifies the left minimum delay automation curve.
	*/
	public static final byte AUTOMATION_MINLEFT = 2;
	/**
	*MAXLEFT identifies the left maximum delay automation curve.
	*/
	public static final byte AUTOMATION_MAXLEFT = 3;
	/**
	*GAINLEFT identifies the left gain automation curve.
	*/
	public static final byte AUTOMATION_GAINLEFT = 4;
	/**
	*RATERIGHT identifies the right rate automation curve.
	*/
	public static final byte AUTOMATION_RATERIGHT = 5;
	/**
	*VOXRIGHT identifies the right voices automation curve.
	*/
	public static final byte AUTOMATION_VOXRIGHT = 6;
	/**
	*MINRIGHT identifies the right minimum delay automation curve.
	*/
	public static final byte AUTOMATION_MINRIGHT = 7;
	/**
	*MAXRIGHT identifies the right maximum delay automation curve.
	*/
	public static final byte AUTOMATION_MAXRIGHT = 8;
	/**
	*GAINRIGHT identifies the right gain automation curve.
	*/
	public static final byte AUTOMATION_GAINRIGHT = 9;
	/**
	*DRYMIX identifies the dry mix automation curve.
	*/
	public static final byte AUTOMATION_DRYMIX = 10;
	/**
	*WETMIX identifies the wet mix automation curve.
	*/
	public static final byte AUTOMATION_WETMIX = 11;

	/**
	 * ln(10)/20, so exp(dB*factor) equals 10^(dB/20). 6 dB gives about 1.995 and -20 dB gives 0.1.
	 */
	private static final double dbToGainFactor = Math.log(10)/20;

	//chorus parameters
	//voices with mod settings
	private float rateLeft = 0.5f;/*[ms/s]*/
	private int voxLeft = 2;
	private float minLeft = 15.0f;/*[ms]*/
	private float maxLeft = 35.0f;/*[ms]*/
	private boolean polarityLeft = false;
	private float gainLeft = 0;/*[dB]*/
	private float rateRight = 0.5f;/*[ms/s]*/
	private int voxRight = 2;
	private float minRight = 15.0f;/*[ms]*/
	private float maxRight = 35.0f;/*[ms]*/
	private boolean polarityRight = false;
	private float gainRight = 0;/*[dB]*/

	//pre effect wet/dry mix
	private float dryMix = 1;
	private float wetMix = 1;
	private boolean mono = false;

	//the starting delay of each voice, between min and max delay
	private double[] leftDelays;/*[ms]*/
	/**
	 * These are the starting delays. apply() copies them into the play delays, which then drift.
	 */
	private double[] rightDelays;/*[ms]*/
	//the random rate of change for each voice, reversed when it leaves min or max
	private double[] leftRates;/*[ms/s]*/
	private double[] rightRates;/*[ms/s]*/
	/**
	 * Cleared by setters to make apply() redraw random delays or rates. historyReady is cleared to
	 * recompute read positions.
	 */
	private boolean delaysInitialized;
	private boolean ratesInitialized;
	private boolean historyReady;

	//automation curves
	private Automation rateLeftAutomation;
	private Automation voxLeftAutomation;
	private Automation minLeftAutomation;
	private Automation maxLeftAutomation;
	private Automation gainLeftAutomation;
	private Automation rateRightAutomation;
	private Automation voxRightAutomation;
	private Automation minRightAutomation;
	private Automation maxRightAutomation;
	private Automation gainRightAutomation;
	private Automation dryMixAutomation;
	private Automation wetMixAutomation;

	//linking
	boolean linked = false;

	//play parameters
	/*[ms]*/
	//the current delay used for playback, for each voice
	private transient double[] leftPlayDelays;
	private transient double[] rightPlayDelays;
	
	private transient int[] leftOffsets;
	private transient int[] leftBufferIndices;
	private transient double[] leftPhase;

	private transient int[] rightOffsets;
	private transient int[] rightBufferIndices;
	private transient double[] rightPhase;
	
	private transient IntRingBuffer buffer;
	
	private transient int lastVoxLeft;
	private transient int lastVoxRight;
	private transient float lastRateLeft;
	private transient float lastRateRight;
	private transient float lastMinLeft;
	private transient float lastMinRight;
	private transient float lastMaxLeft;
	private transient float lastMaxRight;
	private transient float lastGainLeft;
	private transient float lastGainRight;
	private transient float lastDryMix;
	private transient float lastWetMix;

	private transient String languageCode;
	transient LanguageObject language;

	/**
	*Creates a Chorus with default settings.
	*/
	public Chorus()
		{
		// All per-voice arrays hold 100 slots, the upper limit the voice setters clamp to.
		leftDelays = new double[100];
		rightDelays = new double[100];
		for(int i=0; i<100; i++)
		 {
		 leftDelays[i] = 0;
		 rightDelays[i] = 0;
		 }
		leftPlayDelays = new double[100];
		rightPlayDelays = new double[100];
		leftRates = new double[100];
		rightRates = new double[100];
		for(int i=0; i<100; i++)
		 {
		 leftPlayDelays[i] = 0;
		 rightPlayDelays[i] = 0;
		 leftRates[i] = 0;
		 rightRates[i] = 0;
		 }
		delaysInitialized = false;
		ratesInitialized = false;
		historyReady = false;
		leftOffsets = new int[100];
		leftBufferIndices = new int[100];
		leftPhase = new double[100];
		rightOffsets = new int[100];
		rightBufferIndices = new int[100];
		rightPhase = new double[100];
		buffer = new IntRingBuffer();
		lastRateLeft = rateLeft;
		lastRateRight = rateRight;
		lastVoxLeft = voxLeft;
		lastVoxRight = voxRight;
		lastMinLeft = minLeft;
		lastMinRight = minRight;
		lastMaxLeft = maxLeft;
		lastMaxRight = maxRight;
		lastGainLeft = gainLeft;
		lastGainRight = gainRight;
		lastDryMix = dryMix;
		lastWetMix = wetMix;

		languageCode = new ObfuscatedString(new long[]{8479376111494892927L,3377717451921039586L}).toString();

		language = new LanguageObject();
		language.loadLanguage(new ObfuscatedString(new long[]{4320565925210621540L,9080587059572827671L}).toString(),languageCode);

		//left modifier automations
		rateLeftAutomation = new Automation();
		rateLeftAutomation.setTitle(language.get(new ObfuscatedString(new long[]{6737841275824605960L,-6020452630835238982L,-4051215867822531836L}).toString()));
		// Automation ranges are offsets added to the stored value and capped again in apply(), so
		// they run symmetric around zero.
		rateLeftAutomation.setMinimum(-20.0f);
		rateLeftAutomation.setMaximum(20.0f);
		rateLeftAutomation.setDisplayLabel("ms/s");
		rateLeftAutomation.setDisplayDecimals(1);

		rateRightAutomation = new Automation();
		rateRightAutomation.setTitle(language.get(new ObfuscatedString(new long[]{-7849425750411319150L,995135584394638224L,1327656298836003154L,813037389612438410L}).toString()));
		rateRightAutomation.setMinimum(-20.0f);
		rateRightAutomation.setMaximum(20.0f);
		rateRightAutomation.setDisplayLabel("ms/s");
		rateRightAutomation.setDisplayDecimals(1);

		voxLeftAutomation = new Automation();
		voxLeftAutomation.setTitle(language.get(new ObfuscatedString(new long[]{-4526118682222365325L,6541916452236732950L,-3117541562501929921L,8814156004778806348L}).toString()));
		voxLeftAutomation.setMinimum(-100.0f);
		voxLeftAutomation.setMaximum(100.0f);
		voxLeftAutomation.setDisplayLabel("");
		voxLeftAutomation.setDisplayDecimals(0);

		voxRightAutomation = new Automation();
		voxRightAutomation.setTitle(language.get(new ObfuscatedString(new long[]{-9130015210273199073L,5109310277680770883L,3522430848329670023L,-1847701862517155347L}).toString()));
		voxRightAutomation.setMinimum(-100.0f);
		voxRightAutomation.setMaximum(100.0f);
		voxRightAutomation.setDisplayLabel("");
		voxRightAutomation.setDisplayDecimals(0);

		minLeftAutomation = new Automation();
		minLeftAutomation.setTitle(language.get(new ObfuscatedString(new long[]{9130244497535055886L,-2946680913183595207L,6027673524803522174L,-1278753300511508694L}).toString()));
		minLeftAutomation.setMinimum(-105.0f);
		minLeftAutomation.setMaximum(105.0f);
		minLeftAutomation.setDisplayLabel("ms");
		minLeftAutomation.setDisplayDecimals(0);

		minRightAutomation = new Automation();
		minRightAutomation.setTitle(language.get(new ObfuscatedString(new long[]{-5386843443812287651L,6592441583871945174L,4076659227502511696L,-6790261992649107365L}).toString()));
		minRightAutomation.setMinimum(-105.0f);
		minRightAutomation.setMaximum(105.0f);
		minRightAutomation.setDisplayLabel("ms");
		minRightAutomation.setDisplayDecimals(0);

		maxLeftAutomation = new Automation();
		maxLeftAutomation.setTitle(language.get(new ObfuscatedString(new long[]{524198652077310322L,8165990027876698034L,327551829302766787L,-4369671016672622697L}).toString()));
		maxLeftAutomation.setMinimum(-210.0f);
		maxLeftAutomation.setMaximum(210.0f);
		maxLeftAutomation.setDisplayLabel("ms");
		maxLeftAutomation.setDisplayDecimals(0);

		maxRightAutomation = new Automation();
		maxRightAutomation.setTitle(language.get(new ObfuscatedString(new long[]{6233603796842914079L,4600319097903341060L,-956863346592081381L,-1389834976433642819L}).toString()));
		maxRightAutomation.setMinimum(-210.0f);
		maxRightAutomation.setMaximum(210.0f);
		maxRightAutomation.setDisplayLabel("ms");
		maxRightAutomation.setDisplayDecimals(0);

		gainLeftAutomation = new Automation();
		gainLeftAutomation.setTitle(language.get(new ObfuscatedString(new long[]{5339080090035272190L,4392784102453984894L,-530542518542662210L}).toString()));
		gainLeftAutomation.setMinimum(-20.0f);
		gainLeftAutomation.setMaximum(20.0f);
		gainLeftAutomation.setDisplayLabel("dB");
		gainLeftAutomation.setDisplayDecimals(1);

		gainRightAutomation = new Automation();
		gainRightAutomation.setTitle(language.get(new ObfuscatedString(new long[]{2894688977139021492L,8714869640008246975L,-6903645143569427610L,-6525552849534463185L}).toString()));
		gainRightAutomation.setMinimum(-20.0f);
		gainRightAutomation.setMaximum(20.0f);
		gainRightAutomation.setDisplayLabel("dB");
		gainRightAutomation.setDisplayDecimals(0);

		dryMixAutomation = new Automation();
		dryMixAutomation.setTitle(language.get(new ObfuscatedString(new long[]{-5400666681414462667L,9164513992482283110L,6919772031336852781L}).toString()));
		dryMixAutomation.setMinimum(-100.0f);
		dryMixAutomation.setMaximum(100.0f);
		dryMixAutomation.setDisplayLabel("%");
		dryMixAutomation.setDisplayDecimals(0);

		wetMixAutomation = new Automation();
		wetMixAutomation.setTitle(language.get(new ObfuscatedString(new long[]{2969867039586173613L,-5576516124991018577L,7068178766436058319L}).toString()));
		wetMixAutomation.setMinimum(-100.0f);
		wetMixAutomation.setMaximum(100.0f);
		wetMixAutomation.setDisplayLabel("%");
		wetMixAutomation.setDisplayDecimals(0);
		}

	/**
	*Returns the rate of change in the left mod voices.
	*@return Rate expressed as a float.
	*/
	public float getRateLeft()
		{
		return rateLeft;
		}

	/**
	*Sets the rate of change in the left mod voices.
	*@param r Rate expressed as a float.
	*/
	public final void setRateLeft(float r, boolean addUndoEvent)
		{
		if(r < 0 || r > 20) Debug.print(new ObfuscatedString(new long[]{6843498971681603856L,7767270302808452731L,52947381593474332L,903696089960514393L,-2926301888436949651L,8001069391944610202L,8222875251514374456L}).toString());
		r = Math.min(20, Math.max(0, r));
		synchronized(this)
			{
			// Clearing the flag makes the next apply() draw new random per-voice rates from the
			// new base rate.
			if(ratesInitialized && rateLeft != r) ratesInitialized = false;

			if(lastRateLeft != r && addUndoEvent)
				{
				// The fields are rolled back to the last committed values before fireUndoEvent, so
				// the event is raised while the object holds the pre-change state. Calls with
				// addUndoEvent false change the live value but leave lastRateLeft alone, so a run
				// of them followed by one true call yields a single undo event.
				rateLeft = lastRateLeft;
				if(linked) rateRight = lastRateRight;
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-1624187537421269611L,-2574270779071405904L,6578039996631169911L,-5248037803962434577L}).toString())));
				lastRateLeft = r;
				if(linked) lastRateRight = r;
				}

			rateLeft = r;
			if(linked) rateRight = rateLeft;
			}
		}

	/**
	*Returns the rate of change in the right mod voices.
	*@return Rate expressed as a float.
	*/
	public float getRateRight()
		{
		return rateRight;
		}

	/**
	*Sets the rate of change in the right mod voices.
	*@param r Rate expressed as a float.
	*/
	public final void setRateRight(float r, boolean addUndoEvent)
		{
		if(r < 0 || r > 20) Debug.print(new ObfuscatedString(new long[]{7596484836057037410L,1897176798813397611L,7873925623680192526L,-2363686000384575910L,-2884454794926269473L,4186256566009596614L,-8317612172294099315L}).toString());
		r = Math.min(20, Math.max(0, r));
		synchronized(this)
			{
			if(ratesInitialized && rateRight != r) ratesInitialized = false;

			if(lastRateRight != r && addUndoEvent)
				{
				rateRight = lastRateRight;
				if(linked) rateLeft = lastRateLeft;
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{4066280611148907378L,-4289841581926467825L,-2979680756011013229L,2524722448308890423L}).toString())));
				lastRateRight = r;
				if(linked) lastRateLeft = r;
				}

			rateRight = r;
			if(linked) rateLeft = rateRight;
			}
		}

	/**
	*Returns the number of left mod voices.
	*@return Number of voices expressed as an integer.
	*/
	public int getVoxLeft()
		{
		return voxLeft;
		}

	/**
	*Sets the number of left mod voices.
	*@param v Number of voices expressed as an integer.
	*/
	public final void setVoxLeft(int v, boolean addUndoEvent)
		{
		if(v < 0 || v > 100) Debug.print(new ObfuscatedString(new long[]{-2888169314709722388L,-7866436514665545128L,-1491229962496675687L,-1401927800013295435L,1749093946684577984L,5234716877278639449L,-5992929582499831975L}).toString());
		v = Math.min(100, Math.max(0, v));
		synchronized(this)
			{
			// A new voice count makes the next apply() redraw all starting delays.
			if(delaysInitialized && voxLeft != v) delaysInitialized = false;

			if(lastVoxLeft != v && addUndoEvent)
				{
				voxLeft = lastVoxLeft;
				if(linked) voxRight = lastVoxRight;
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{5415206954921594839L,-3420500596123622460L,-2833379107818388006L,7273788521047035576L}).toString())));
				lastVoxLeft = v;
				if(linked) lastVoxRight = v;
				}

			voxLeft = v;
			if(linked) voxRight = voxLeft;
			}
		}

	/**
	*Returns the number of right mod voices.
	*@return Number of voices expressed as an integer.
	*/
	public int getVoxRight()
		{
		return voxRight;
		}

	/**
	*Sets the number of right mod voices.
	*@param v Number of voices expressed as an integer.
	*/
	public final void setVoxRight(int v, boolean addUndoEvent)
		{
		if(v < 0 || v > 100) Debug.print(new ObfuscatedString(new long[]{-1617632622854183113L,-6793979601222592496L,2432096101380314706L,8989557416964505692L,556593895413359720L,-986665475109833677L,-4223277244519956482L}).toString());
		v = Math.min(100, Math.max(0, v));
		synchronized(this)
			{
			if(delaysInitialized && voxRight != v) delaysInitialized = false;

			if(lastVoxRight != v && addUndoEvent)
				{
				voxRight = lastVoxRight;
				if(linked) voxLeft = lastVoxLeft;
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-4167861380727542879L,1781320295553295229L,-6991774787370615734L,6504955035405680071L}).toString())));
				lastVoxRight = v;
				if(linked) lastVoxLeft = v;
				}

			voxRight = v;
			if(linked) voxLeft = voxRight;
			}
		}

	/**
	*Returns the left mod voices minimum delay.
	*@return Delay expressed as a float.
	*/
	public float getMinLeft()
		{
		return minLeft;
		}

	/**
	*Sets the left mod voices minimum delay.
	*@param m Delay expressed as a float.
	*/
	public final void setMinLeft(float m, boolean addUndoEvent)
		{
		if(m < 5 || m > 105) Debug.print(new ObfuscatedString(new long[]{-5415615911643154769L,4557276336501256519L,8790616444626827840L,-8396347811040854979L,-5112195945661290201L,-7161529169988723483L,-4236876722816718688L}).toString());
		float M = Math.max(5, Math.min(105, m));
		synchronized(this)
			{
			if(delaysInitialized && minLeft != M) delaysInitialized = false;
			// y holds the live max, read before the rollback, so the new max follows the current
			// value rather than the committed one.
			float y = maxLeft;
			if(lastMinLeft != M && addUndoEvent)
				{
				minLeft = lastMinLeft;
				maxLeft = lastMaxLeft;
				if(linked)
					{
					maxRight = lastMaxRight;
					minRight = lastMinRight;
					}
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-1010133121868156244L,6818560489357222028L,7747371123997138411L,2931752910978435475L,-586057088073729252L}).toString())));
				lastMinLeft = M;
				lastMaxLeft = Math.max(y, M);
				if(linked)
					{
					lastMinRight = M;
					lastMaxRight = lastMaxLeft;
					}
				}
			minLeft = M;
			// Raises the max to at least the new min, keeping min <= max. Setting min 40 while max
			// is 35 gives max 40.
			maxLeft = Math.max(y, minLeft);
			if(linked)
				{
				minRight = minLeft;
				maxRight = maxLeft;
				}
			}
		}

	/**
	*Returns the right mod voices minimum delay.
	*@return Delay expressed as a float.
	*/
	public float getMinRight()
		{
		return minRight;
		}

	/**
	*Sets the right mod voices minimum delay.
	*@param m Delay expressed as a float.
	*/
	public final void setMinRight(float m, boolean addUndoEvent)
		{
		if(m < 5 || m > 105) Debug.print(new ObfuscatedString(new long[]{2589733228234293928L,-3321108170721310506L,5604240963369049042L,-8236883386502808935L,-6611787777949757784L,3619137926562432815L,-8048800207214602699L}).toString());
		float M = Math.max(5, Math.min(105, m));
		synchronized(this)
			{
			if(delaysInitialized && minRight != M) delaysInitialized = false;
			float y = maxRight;
			if(lastMinRight != M && addUndoEvent)
				{
				minRight = lastMinRight;
				maxRight = lastMaxRight;
				if(linked)
					{
					minLeft = lastMinLeft;
					maxLeft = lastMaxLeft;
					}
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-7097731222729413445L,-1148921178212013782L,638212953465398110L,5435082374282615178L,1733826943554669999L}).toString())));
				lastMinRight = M;
				lastMaxRight = Math.max(y, M);
				if(linked)
					{
					lastMinLeft = M;
					lastMaxLeft = lastMaxRight;
					}
				}
			minRight = M;
			maxRight = Math.max(y, minRight);
			if(linked)
				{
				minLeft = minRight;
				maxLeft = maxRight;
				}
			}
		}

	/**
	*Returns the left mod voices maximum delay.
	*@return Delay expressed as a float.
	*/
	public float getMaxLeft()
		{
		return maxLeft;
		}

	/**
	*Sets the left mod voices maximum delay.
	*@param m Delay expressed as a float.
	*/
	public final void setMaxLeft(float m, boolean addUndoEvent)
		{
		if(m < 10 || m > 210) Debug.print(new ObfuscatedString(new long[]{-2793888430271850069L,-8020985418896901621L,969445157473427901L,-1721095822716200072L,-2930368048854140282L,9099716641612334666L,7261736732473705026L}).toString());
		float M = Math.min(210, Math.max(10, m));
		synchronized(this)
			{
			if(delaysInitialized && maxLeft != M) delaysInitialized = false;
			float y = minLeft;
			if(lastMaxLeft != M && addUndoEvent)
				{
				maxLeft = lastMaxLeft;
				minLeft = lastMinLeft;
				if(linked)
					{
					maxRight = lastMaxRight;
					minRight = lastMinRight;
					}
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-8411083186530972257L,-4985524062065620039L,2663887742068887409L,-1619299314031495196L,-6876963068107538863L}).toString())));
				lastMaxLeft = M;
				lastMinLeft = Math.min(y, M);
				if(linked)
					{
					lastMaxRight = M;
					lastMinRight = lastMinLeft;
					}
				}
			maxLeft = M;
			// Lowers the min to at most the new max, keeping min <= max.
			minLeft = Math.min(maxLeft, y);
			if(linked)
				{
				maxRight = maxLeft;
				minRight = minLeft;
				}
			}
		}

	/**
	*Returns the right mod voices maximum delay.
	*@return Delay expressed as a float.
	*/
	public float getMaxRight()
		{
		return maxRight;
		}

	/**
	*Sets the right mod voices maximum delay.
	*@param m Delay expressed as a float.
	*/
	public final void setMaxRight(float m, boolean addUndoEvent)
		{
		if(m < 10 || m > 210) Debug.print(new ObfuscatedString(new long[]{3672117815114414482L,7510151446692322377L,7753949744636414466L,-5728953747218550191L,1700073127991559124L,-6329367534446654312L,1428752182832728558L}).toString());
		float M = Math.min(210, Math.max(10, m));
		synchronized(this)
			{
			if(delaysInitialized && maxRight != M) delaysInitialized = false;
			float y = minRight;
			if(lastMaxRight != M && addUndoEvent)
				{
				maxRight = lastMaxRight;
				minRight = lastMinRight;
				if(linked)
					{
					maxLeft = lastMaxLeft;
					minLeft = lastMinLeft;
					}
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-4281990810959962032L,4172272786634209630L,3696106472053399072L,-3808247987559884208L,3765308933114676821L}).toString())));
				lastMaxRight = M;
				lastMinRight = Math.min(y, M);
				if(linked)
					{
					lastMaxLeft = M;
					lastMinLeft = lastMinRight;
					}
				}
			maxRight = M;
			minRight = Math.min(y, maxRight);
			if(linked)
				{
				maxLeft = maxRight;
				minLeft = minRight;
				}
			}
		}

	/**
	*Returns how the left delayed signal is added to the undelayed signal.
	*@return True if inverted, false otherwise.
	*/
	public boolean getPolarityLeft()
		{
		return polarityLeft;
		}

	/**
	*Sets how the left delayed signal is added to the undelayed signal.
	*/
	public final void setPolarityLeft(boolean iP, boolean addUndoEvent)
		{
		synchronized(this)
			{
			if(polarityLeft != iP && addUndoEvent)
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-6939416056294807662L,-5596555219188024016L,-5620210869774060443L,3755987465718089217L,-204424030272831385L}).toString())));
			polarityLeft = iP;
			if(linked) polarityRight = polarityLeft;
			}
		}

	/**
	*Returns how the right delayed signal is added to the undelayed signal.
	*@return True if inverted, false otherwise.
	*/
	public boolean getPolarityRight()
		{
		return polarityRight;
		}

	/**
	*Sets how the right delayed signal is added to the undelayed signal.
	*/
	public final void setPolarityRight(boolean iP, boolean addUndoEvent)
		{
		synchronized(this)
			{
			if(polarityRight != iP && addUndoEvent)
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-8438639401373258356L,-7470063710477631863L,434972415965758114L,-1584874409876973080L,3907816166527188170L}).toString())));
			polarityRight = iP;
			if(linked) polarityLeft = polarityRight;
			}
		}

	/**
	*Returns the gain of the left channel.
	*@return Gain in decibels as a float.
	*/
	public float getGainLeft()
		{
		return gainLeft;
		}

	/**
	*Sets the gain of the left channel.
	*@param nG Gain in decibels as a float.
	*/
	public final void setGainLeft(float nG, boolean addUndoEvent)
		{
		if(nG < -20 || nG > 20) Debug.print(new ObfuscatedString(new long[]{-2297638141260451352L,3998187801506722000L,1872461703818297901L,7479308226956164600L,678607763495196707L,1249455049215239139L,-3563878417222977723L}).toString());
		nG = Math.min(20, Math.max(-20, nG));
		synchronized(this)
			{
			if(lastGainLeft != nG && addUndoEvent)
				{
				gainLeft = lastGainLeft;
				if(linked) gainRight = lastGainRight;
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{759484572694678581L,-7546416312121978351L,1846693408647417830L,2721216747973774050L}).toString())));
				lastGainLeft = nG;
				if(linked) lastGainRight = nG;
				}
			gainLeft = nG;
			if(linked) gainRight = gainLeft;
			}
		}

	/**
	*Returns the gain of the right channel.
	*@return Gain in decibels as a float.
	*/
	public float getGainRight()
		{
		return gainRight;
		}

	/**
	*Sets the gain of the right channel.
	*@param nG Gain in decibels as a float.
	*/
	public final void setGainRight(float nG, boolean addUndoEvent)
		{
		if(nG < -20 || nG > 20) Debug.print(new ObfuscatedString(new long[]{-2871119825849281210L,352021524554510388L,-2475444433522775147L,-8265998550357831102L,-3553218764176947862L,-1618033671264956862L,-3557632059818139093L}).toString());
		nG = Math.min(20, Math.max(-20, nG));
		synchronized(this)
			{
			if(lastGainRight != nG && addUndoEvent)
				{
				gainRight = lastGainRight;
				if(linked) gainLeft = lastGainLeft;
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{1776839588857430443L,1931695121253628620L,-641124713481662297L,2339654020037895191L}).toString())));
				lastGainRight = nG;
				if(linked) lastGainLeft = nG;
				}
			gainRight = nG;
			if(linked) gainLeft = gainRight;
			}
		}

	/**
	*Returns the mix of the undelayed signal.
	*<p>If you only want to hear the chorus, set this to 0.
	*@return Ratio as a floating point number from 0 to 1.
	*/
	public float getDryMix()
		{
		return dryMix;
		}

	/**
	*Sets the mix of the undelayed signal.
	*<p>If you only want to hear the chorus, set this to 0.
	*@param nM Ratio as a floating point number from 0 to 1.
	*/
	public void setDryMix(float nM, boolean addUndoEvent)
		{
		if(nM < 0 || nM > 1) Debug.print(new ObfuscatedString(new long[]{2123316980066195142L,846249831208721209L,1537354003564620809L,-7843308781353423256L,6142444557320630349L,-4867345370244328237L,4189603249919609880L}).toString());
		nM = Math.min(1, Math.max(0, nM));
		synchronized(this)
			{
			if(lastDryMix != nM && addUndoEvent)
				{
				dryMix = lastDryMix;
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{1344610783784631510L,-5728810236090730891L,2399745890585942100L,-1752936093548583420L}).toString())));
				lastDryMix = nM;
				}
			dryMix = nM;
			}
		}

	/**
	*Returns the mix of the delayed signal.
	*@return Ratio as a floating point number from 0 to 1.
	*/
	public float getWetMix()
		{
		return wetMix;
		}

	/**
	*Sets the mix of the delayed signal.
	*@param nM Ratio as a floating point number from 0 to 1.
	*/
	public void setWetMix(float nM, boolean addUndoEvent)
		{
		if(nM < 0 || nM > 1) Debug.print(new ObfuscatedString(new long[]{-8097355692887715937L,-6799439041751411237L,3829078086379132780L,-6774825686536712047L,7207768796536630186L,-2580911721054770889L,-6780239416128955258L}).toString());
		nM = Math.min(1, Math.max(0, nM));
		synchronized(this)
			{
			if(lastWetMix != nM && addUndoEvent)
				{
				wetMix = lastWetMix;
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{3869226388609886077L,-6699854827702918583L,-1949354376114412513L,-2636907896403832189L}).toString())));
				lastWetMix = nM;
				}
			wetMix = nM;
			}
		}

	/**
	*Returns true if effect is set to mono mode.
	*@return True if effect is set to mono mode.
	*/
	public boolean getMono()
		{
		return mono;
		}

	/**
	*Sets mono mode for the effect.
	*@param m Set to true for mono mode, false for stereo mode.
	*/
	public final void setMono(boolean m, boolean addUndoEvent)
		{
		synchronized(this)
			{
			if(mono != m && addUndoEvent)
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{-8797746629035269347L,4677891794573484688L,-5543637205974327362L,-8464894872595818353L,1283338112263610617L}).toString())));
			mono = m;
			}
		}

	/**
	*Links the right delay settings to the left.
	*@param l Set to true to link.
	*/
	public final void setLinked(boolean l, boolean addUndoEvent)
		{
		synchronized(this)
			{
			if(linked != l && addUndoEvent)
				fireUndoEvent(new UndoEvent(this,language.get(new ObfuscatedString(new long[]{2104947567804094447L,-8301007287327747912L,728794180917336618L,-1305712768110609715L,3473599798034378555L}).toString())));
			linked = l;
			// Linking copies the left settings over the right. Both flags are cleared in either
			// case, so apply() draws fresh delays and rates.
			if(linked) syncState();
			delaysInitialized = false;
			ratesInitialized = false;
			}
		}

	//copies the left settings and automations to the right
	private void syncState()
		{
		// Copies left to right, then refreshes every last value so the next setter sees no pending
		// change.
		rateRight = rateLeft;
		voxRight = voxLeft;
		minRight = minLeft;
		maxRight = maxLeft;
		polarityRight = polarityLeft;
		gainRight = gainLeft;
		
		for(int i=0; i<100; i++)
			{
			rightDelays[i] = leftDelays[i];
			rightRates[i] = leftRates[i];
			}
		lastRateRight = rateRight;
		lastRateLeft = rateLeft;
		lastVoxLeft = voxLeft;
		lastVoxRight = voxRight;
		lastMinLeft = minLeft;
		lastMinRight = minRight;
		lastMaxLeft = maxLeft;
		lastMaxRight = maxRight;
		lastGainLeft = gainLeft;
		lastGainRight = gainRight;

		// Right automation curves become copies of the left ones, and any earlier right curves are
		// replaced.
		rateRightAutomation.setEqual(rateLeftAutomation);
		voxRightAutomation.setEqual(voxLeftAutomation);
		minRightAutomation.setEqual(minLeftAutomation);
		maxRightAutomation.setEqual(maxLeftAutomation);
		gainRightAutomation.setEqual(gainLeftAutomation);

		rateRightAutomation.repaint();
		voxRightAutomation.repaint();
		minRightAutomation.repaint();
		maxRightAutomation.repaint();
		gainRightAutomation.repaint();
		}

	/**
	*Informs if this effect supports sidechaining.
	*@return Returns false because <code>Chorus</code> does not allow sidechaining.
	*/
	public boolean allowsSideChaining()
		{
		return false;
		}

	/**
	*Saves the chorus settings to a <code>WriteInterface</code>.
	*@param wi The <code>WriteInterface</code> to use.
	*@return Returns false if there was an error.
	*/
	public boolean save(WriteInterface wi)
		{
		try
			{
			// The fields below must be read back by read() in exactly this order. The version
			// value drives which optional fields read() expects.
			wi.writeFloat(9.03f);//version
			wi.writeFloat(rateLeft);
			wi.writeInt(voxLeft);
			wi.writeFloat(minLeft);
			wi.writeFloat(maxLeft);
			wi.writeBoolean(polarityLeft);
			wi.writeFloat(gainLeft);
			wi.writeFloat(rateRight);
			wi.writeInt(voxRight);
			wi.writeFloat(minRight);
			wi.writeFloat(maxRight);
			wi.writeBoolean(polarityRight);
			wi.writeFloat(gainRight);

			// The flags are stored with the arrays, so a loaded effect keeps its voice delays and
			// rates instead of redrawing them.
			wi.writeBoolean(delaysInitialized);
			wi.writeBoolean(ratesInitialized);
			for(int i=0; i<100; i++)
				{
				wi.writeDouble(leftDelays[i]);
				wi.writeDouble(rightDelays[i]);

				wi.writeDouble(leftRates[i]);
				wi.writeDouble(rightRates[i]);
				}
			wi.writeBoolean(linked);

			wi.writeFloat(dryMix);
			wi.writeFloat(wetMix);

			wi.writeBoolean(mono);

			if(!rateLeftAutomation.save(wi)) return false;
			if(!voxLeftAutomation.save(wi)) return false;
			if(!minLeftAutomation.save(wi)) return false;
			if(!maxLeftAutomation.save(wi)) return false;
			if(!gainLeftAutomation.save(wi)) return false;
			if(!rateRightAutomation.save(wi)) return false;
			if(!voxRightAutomation.save(wi)) return false;
			if(!minRightAutomation.save(wi)) return false;
			if(!maxRightAutomation.save(wi)) return false;
			if(!gainRightAutomation.save(wi)) return false;
			if(!dryMixAutomation.save(wi)) return false;
			if(!wetMixAutomation.save(wi)) return false;
			}
		catch(IOException ex)
			{
			Debug.print(new ObfuscatedString(new long[]{-264639741682377987L,-951641840339617436L,8730682203522312643L,-2903501998128783153L,6842122372235881682L,4505381698257723304L}).toString()+ex);
			return false;
			}
		return true;
		}

	/**
	*Reads the chorus settings from a <code>ReadInterface</code>.
	*@param ri The <code>ReadInterface</code> to use.
	*@return Returns false if there was an error.
	*/
	public boolean read(ReadInterface ri)
		{
		synchronized(this)
			{
			try
				{
				float version = ri.readFloat();//version
				rateLeft = ri.readFloat();
				voxLeft = ri.readInt();
				minLeft = ri.readFloat();
				maxLeft = ri.readFloat();
				polarityLeft = ri.readBoolean();
				gainLeft = ri.readFloat();
				rateRight = ri.readFloat();
				voxRight = ri.readInt();
				minRight = ri.readFloat();
				maxRight = ri.readFloat();
				polarityRight = ri.readBoolean();
				gainRight = ri.readFloat();

				delaysInitialized = ri.readBoolean();
				ratesInitialized = ri.readBoolean();
				for(int i=0; i<100; i++)
					{
					leftDelays[i] = ri.readDouble();
					rightDelays[i] = ri.readDouble();

					leftRates[i] = ri.readDouble();
					rightRates[i] = ri.readDouble();
					}
				linked = ri.readBoolean();

				// Files at version 3 or lower have no mix values or automation curves, so the
				// current ones are kept.
				if(version > 3)
					{
					dryMix = ri.readFloat();
					wetMix = ri.readFloat();
					}
				// Mono was stored only after version 9.0. Older files keep the current mono
				// setting.
				if(version > 9.0f) mono = ri.readBoolean();
				
				//automations
				if(version > 3)
					{
					if(!rateLeftAutomation.read(ri)) return false;
					if(!voxLeftAutomation.read(ri)) return false;
					if(!minLeftAutomation.read(ri)) return false;
					if(!maxLeftAutomation.read(ri)) return false;
					if(!gainLeftAutomation.read(ri)) return false;
					if(!rateRightAutomation.read(ri)) return false;
					if(!voxRightAutomation.read(ri)) return false;
					if(!minRightAutomation.read(ri)) return false;
					if(!maxRightAutomation.read(ri)) return false;
					if(!gainRightAutomation.read(ri)) return false;
					if(!dryMixAutomation.read(ri)) return false;
					if(!wetMixAutomation.read(ri)) return false;
					}
				}
			catch(IOException ex)
				{
				Debug.print(new ObfuscatedString(new long[]{2277424117365729597L,-1724109869906247677L,2807555212463358907L,8607671583926097983L,-1348949120924559100L,-5848073380695949244L}).toString()+ex);
				return false;
				}
			// Stored rates are capped at 20 ms/s on load. Other values are kept as read.
			rateLeft = Math.min(rateLeft, 20);
			rateRight = Math.min(rateRight, 20);

			for(int i=0; i<100; i++)
				{
				leftRates[i] = Math.min(leftRates[i], 20);
				rightRates[i] = Math.min(rightRates[i], 20);
				}
			}
		// The last values are refreshed so the first setter after loading treats the loaded state
		// as committed.
		lastRateRight = rateRight;
		lastRateLeft = rateLeft;
		lastVoxLeft = voxLeft;
		lastVoxRight = voxRight;
		lastMinLeft = minLeft;
		lastMinRight = minRight;
		lastMaxLeft = maxLeft;
		lastMaxRight = maxRight;
		lastGainLeft = gainLeft;
		lastGainRight = gainRight;
		lastDryMix = dryMix;
		lastWetMix = wetMix;

		return true;
		}

	/**
	*Closes the effect, there is nothing to release.
	*@return Always returns true.
	*/
	public boolean close()
		{
		return true;
		}

	//automations

	/**
	*Returns the number of <code>Automation</code>s.
	*@return The number of <code>Automation</code>s.
	*/
	public int getNumAutomations()
		{
		// This must match the twelve AUTOMATION_ constants, 0..11, handled by getAutomation().
		return 12;
		}

	/**
	*Returns the num'th <code>Automation</code>.
	*@param num The number of the automation to return.
	*@return The requested <code>Automation</code> or null.
	*@see Automation
	*/
	public Automation getAutomation(int num)
		{
		switch(num)
			{
			case AUTOMATION_RATELEFT: return rateLeftAutomation;
			case AUTOMATION_VOXLEFT: return voxLeftAutomation;
			case AUTOMATION_MINLEFT: return minLeftAutomation;
			case AUTOMATION_MAXLEFT: return maxLeftAutomation;
			case AUTOMATION_GAINLEFT: return gainLeftAutomation;
			case AUTOMATION_RATERIGHT: return rateRightAutomation;
			case AUTOMATION_VOXRIGHT: return voxRightAutomation;
			case AUTOMATION_MINRIGHT: return minRightAutomation;
			case AUTOMATION_MAXRIGHT: return maxRightAutomation;
			case AUTOMATION_GAINRIGHT: return gainRightAutomation;
			case AUTOMATION_DRYMIX: return dryMixAutomation;
			case AUTOMATION_WETMIX: return wetMixAutomation;
			default: return null;
			}
		}

	//process
	/**
	*Resets the playback state and returns true to indicate it is OK to start playing.
	*@return Always returns true.
	*/
	public boolean startPlay()
		{
		// Each play run starts with an empty history and resets voices to their stored starting
		// delays. The history positions are recomputed on the first apply().
		historyReady = false;
		buffer.reset();
		for(int i=0; i<100; i++)
			{
			leftPlayDelays[i] = leftDelays[i];
			rightPlayDelays[i] = rightDelays[i];
			}
		return true;
		}

	/**
	*Stops the chorus, does nothing.
	*/
	public void stopPlay()
		{
		return;
		}

	/**
	*Informs if this effect can continue to process data when there is an empty buffer.
	*@return True as long as there is some data left in the chorus buffer.
	*/
	public boolean hasData()
		{
		// Returns true while history blocks remain, so delayed voices can keep sounding after the
		// input stops.
		if(buffer.available() > 0) return true;
		return false;
		}

	/**
	*Returns the LanguageObject used for displaying text.
	*@return The LanguageObject being used.
	*/
	public final LanguageObject getLanguage()
		{
		return language;
		}

	/**
	*Sets the language code.
	*@param l The language code.
	*/
	public void setLanguage(String l)
		{
		languageCode = l;
		language.loadLanguage(new ObfuscatedString(new long[]{-6614187458091114429L,-2195533697431150555L}).toString(),languageCode);
		}

	/**
	*Sets the parameters for this effect equal to another effects.
	*@param effect The effect to copy settings from.
	*/
	public void setEqual(EffectInterface effect)
		{
		if(effect == null) return;
		// Only another Chorus is copied. Anything else leaves this effect unchanged.
		if(!(effect instanceof Chorus)) return;
		Chorus e = (Chorus)effect;
		synchronized(this)
			{
			rateLeft = e.rateLeft;
			voxLeft = e.voxLeft;
			minLeft = e.minLeft;
			maxLeft = e.maxLeft;
			polarityLeft = e.polarityLeft;
			gainLeft = e.gainLeft;
			rateRight = e.rateRight;
			voxRight = e.voxRight;
			minRight = e.minRight;
			maxRight = e.maxRight;
			polarityRight = e.polarityRight;
			gainRight = e.gainRight;

			dryMix = e.dryMix;
			wetMix = e.wetMix;

			mono = e.mono;

			for(int i=0; i<100; i++)
				{
				leftDelays[i] = e.leftDelays[i];
				rightDelays[i] = e.rightDelays[i];
				}
			// Copied delays are kept if the source had drawn them, but rates are not copied and are
			// redrawn on the next apply().
			delaysInitialized = e.delaysInitialized;
			ratesInitialized = false;
			historyReady = false;
			linked = e.linked;

			lastRateRight = rateRight;
			lastRateLeft = rateLeft;
			lastVoxLeft = voxLeft;
			lastVoxRight = voxRight;
			lastMinLeft = minLeft;
			lastMinRight = minRight;
			lastMaxLeft = maxLeft;
			lastMaxRight = maxRight;
			lastGainLeft = gainLeft;
			lastGainRight = gainRight;
			lastDryMix = dryMix;
			lastWetMix = wetMix;

			rateLeftAutomation.setEqual(e.rateLeftAutomation);
			rateRightAutomation.setEqual(e.rateRightAutomation);
			voxLeftAutomation.setEqual(e.voxLeftAutomation);
			voxRightAutomation.setEqual(e.voxRightAutomation);
			minLeftAutomation.setEqual(e.minLeftAutomation);
			minRightAutomation.setEqual(e.minRightAutomation);
			maxLeftAutomation.setEqual(e.maxLeftAutomation);
			maxRightAutomation.setEqual(e.maxRightAutomation);
			gainLeftAutomation.setEqual(e.gainLeftAutomation);
			gainRightAutomation.setEqual(e.gainRightAutomation);
			dryMixAutomation.setEqual(e.dryMixAutomation);
			wetMixAutomation.setEqual(e.wetMixAutomation);
			}
		}

	/**
	*Renders the chorus on any given 'buffer' of data.
	*@param samples An array of sample data to pass the chorus.
	*@param extra An array of sample data, not used by this effect.
	*@param channels The number of channels in the buffer.
	*@param channelMode The channel mode: 0 for both channels, 1 for left, 2 for right.
	*@param sampleRate The sample rate for this buffer of data.
	*@param startTime The time into the project where the first sample of this buffer starts.
	*@param startLimit Return true, and do nothing, if the buffer ends before this time.
	*@param endLimit Return true, and do nothing, if the buffer starts after this time.
	*@return True if 'samples' was processed.
	*/
	public boolean apply(int samples[],int extra[],int channels,int channelMode,float sampleRate,double startTime,double startLimit,double endLimit)
		{
		// Renders one interleaved block in place. minute is the time between interleaved samples,
		// so at 44100 Hz stereo it is 1/88200, about 11.3 microseconds. The history buffer is
		// sized to hold 210 ms of blocks plus 4 spare: at 44100 Hz stereo with 1024-sample blocks,
		// 2*210*44100/(1000*1024) = 18.09 rounds to 18, giving 22 blocks.
		double minute = 1d/(sampleRate*channels);
		// msStep is one frame in seconds. Rates are in ms/s, so rate*msStep is the delay change in
		// ms per frame: 10 ms/s at 44100 Hz gives about 0.000227 ms per frame.
		double msStep = 1d/sampleRate;

		synchronized(this)
			{
			// The voice positions count in blocks of the history's length, so a shorter block (the
			// last one of a file) is run padded with silence to that length.
			if(buffer.available() > 0 && samples.length < buffer.data[0].length)
				{
				int[] padded = new int[buffer.data[0].length];
				System.arraycopy(samples,0,padded,0,samples.length);
				apply(padded,extra,channels,channelMode,sampleRate,startTime,startLimit,endLimit);
				System.arraycopy(padded,0,samples,0,samples.length);
				return true;
				}

			// Skips the block entirely when it ends before startLimit. A negative limit disables
			// the check.
			if(startLimit >= 0)
				if(startTime+samples.length*minute < startLimit)
					return true;

			if(channels > 1)
				{
				// Processing continues for a margin of the larger max delay past endLimit, so
				// voices can still sound after the input ends.
				if(endLimit >= 0)
					if(startTime > endLimit+Math.max(maxLeft,maxRight)*0.001d)
						return true;
				}
			else
				{
				if(endLimit >= 0)
					if(startTime > endLimit+maxLeft*0.001d)
						return true;
				}

			if(!delaysInitialized)
				{
				for(int i=0; i<100; i++)
					{
					// Starting delays are spread over 90% of the range above min+0.05. With min 15
					// and max 35, that is 15.05..33.05 ms. The clamp covers a max below min+0.05.
					leftDelays[i] = (0.05f+minLeft)+Math.random()*(maxLeft-minLeft)*0.9f;
					leftDelays[i] = Math.min(Math.max(leftDelays[i],minLeft),maxLeft);
					rightDelays[i] = (0.05f+minRight)+Math.random()*(maxRight-minRight)*0.9f;
					rightDelays[i] = Math.min(Math.max(rightDelays[i],minRight),maxRight);

					leftPlayDelays[i] = leftDelays[i];
					rightPlayDelays[i] = rightDelays[i];
					}
				// When linked, the new random left values are copied to the right so both channels
				// move identically.
				if(linked)
					{
					syncState();
					for(int i=0; i<100; i++) rightPlayDelays[i] = rightDelays[i];
					}
				delaysInitialized = true;
				historyReady = false;
				}

			if(!ratesInitialized)
				{
				for(int i=0; i<100; i++)
					{
					// Per-voice rates are uniform in 0..2*rate, so their mean is the set rate. A
					// rate of 0.5 gives 0..1 ms/s.
					leftRates[i] = 2*rateLeft*Math.random();
					rightRates[i] = 2*rateRight*Math.random();
					}
				if(linked) syncState();
				ratesInitialized = true;
				}

			//keep a history buffer
			buffer.allocate(Math.round((channels*210*sampleRate)/(1000*samples.length))+4,samples.length);

			//add 'samples' to the history
			buffer.write(samples);
			//get the block we just wrote back
			int[] block = buffer.peek(buffer.available()-1);
			//fade in after startLimit and out before endLimit
			for(int i=0; i < samples.length; i+=channels)
				{
				double t;
				if((t=startTime+i*minute) < startLimit)
					{
					// Frames before startLimit enter the history as silence, so no voice echoes
					// them.
					block[i] = 0;
					if(channels > 1) block[i+1] = 0;
					}
				else if(t < startLimit+0.050d)
					{
					// Fade-in over 50 ms after startLimit: 25 ms in, M is 0.5. The fade is applied
					// to the stored history block.
					double M = (t-startLimit)/0.050d;
					block[i] = (int)(M*block[i]);
					if(channels > 1) block[i+1] = (int)(M*block[i+1]);
					}
				else if(!(t < endLimit-0.050d) && !(endLimit < 0))
					{
					if(t < endLimit)
						{
						// Fade-out over the last 50 ms before endLimit. At or after endLimit the
						// history is silenced.
						double M = (endLimit-t)/0.050d;
						block[i] = (int)(M*block[i]);
						if(channels > 1) block[i+1] = (int)(M*block[i+1]);
						}
					else
						{
						block[i] = 0;
						if(channels > 1) block[i+1] = 0;
						}
					}
				}

			//set up the history positions if we need to
			for(int v=0; !historyReady && v < 100; v++)
				{
				leftPhase[v] = 0;
				leftBufferIndices[v] = buffer.available()-1;
				// Converts the voice delay from ms to interleaved samples. 20 ms at 44100 Hz
				// stereo gives 20*44100*2*0.001 = 1764.
				leftOffsets[v] = (int)(leftPlayDelays[v]*sampleRate*channels*0.001f);

				//keep a multiple of channel offset for LR
				while(leftOffsets[v] > 0 && leftOffsets[v]%channels != (0))
					{
					leftOffsets[v]-=1;
					}
				// The offset is made negative, meaning that many samples back from the start of
				// the newest block. A negative raw value is clamped to 0 first.
				leftOffsets[v] = -Math.max(leftOffsets[v],0);

				// Each step back by a whole block moves to the previous history block. With 1764
				// and 1024-sample blocks, -1764 becomes -740 and then 284, two blocks before the
				// newest.
				while(leftOffsets[v] < 0)
					{
					leftOffsets[v] += samples.length;
					--leftBufferIndices[v];
					}
				}

			// minimumIndex is the oldest history block any voice still reads. Blocks before it are
			// dropped at the end of this call.
			int minimumIndex = leftBufferIndices[0];
			for(int v=1; v<100; v++)
				{
				minimumIndex = Math.min(minimumIndex,leftBufferIndices[v]);
				}
			
			//offset for L to R starting 50% into a packet for channels > 1
			for(int v=0; !historyReady && v<100 && channels>1; v++)
				{
				rightPhase[v] = 0;
				rightBufferIndices[v] = buffer.available()-1;
				// The right voice offset is lowered until it is congruent to channels/2 modulo
				// channels, so in stereo it lands on the odd (right) sample of a frame. For
				// example, 1764 becomes 1763, and after walking back through 1024-sample blocks it
				// ends at offset 285, two blocks back.
				rightOffsets[v] = (int)(rightPlayDelays[v]*sampleRate*channels*0.001f);

				//keep a multiple of channel offset for LR
				while(rightOffsets[v] > 0 && rightOffsets[v]%channels != (channels/2))
					{
					rightOffsets[v]-=1;
					}
				// The offset is at least channels/2 behind, so even a zero delay reads a
				// right-channel sample.
				rightOffsets[v] = -Math.max(rightOffsets[v],(channels/2));

				while(rightOffsets[v] < 0)
					{
					rightOffsets[v] += samples.length;
					--rightBufferIndices[v];
					}
				}
			// Positions are computed only once per play run. After that each voice keeps moving
			// from where it stopped in the previous block.
			historyReady = true;

			for(int v=0; v<100 && channels>1; v++)
				{
				minimumIndex = Math.min(minimumIndex,rightBufferIndices[v]);
				}

			for(int i=0; i < samples.length; i+=channels)
				{
				// t is the time of frame i and is used to sample every automation curve.
				double t = startTime+i*minute;
				
				float rL = 0;
				if(rateLeftAutomation.getIsActive()) rL = rateLeftAutomation.getValueAt(t);

				int vL = 0;
				if(voxLeftAutomation.getIsActive()) vL = (int)voxLeftAutomation.getValueAt(t);

				float m0L = 0;
				if(minLeftAutomation.getIsActive()) m0L = minLeftAutomation.getValueAt(t);

				float m1L = 0;
				if(maxLeftAutomation.getIsActive()) m1L = maxLeftAutomation.getValueAt(t);

				float gL = 0;
				if(gainLeftAutomation.getIsActive()) gL = gainLeftAutomation.getValueAt(t);

				float rR = 0;
				if(rateRightAutomation.getIsActive()) rR = rateRightAutomation.getValueAt(t);

				int vR = 0;
				if(voxRightAutomation.getIsActive()) vR = (int)voxRightAutomation.getValueAt(t);

				float m0R = 0;
				if(minRightAutomation.getIsActive()) m0R = minRightAutomation.getValueAt(t);

				float m1R = 0;
				if(maxRightAutomation.getIsActive()) m1R = maxRightAutomation.getValueAt(t);

				float gR = 0;
				if(gainRightAutomation.getIsActive()) gR = gainRightAutomation.getValueAt(t);

				float dM = 0;
				// The mix automations are in percent, so 0.01 turns them into the 0..1 mix scale.
				if(dryMixAutomation.getIsActive()) dM = 0.01f*dryMixAutomation.getValueAt(t);

				float wM = 0;
				if(wetMixAutomation.getIsActive()) wM = 0.01f*wetMixAutomation.getValueAt(t);

				// Gain is in dB, with base plus automation capped to ±20, and the same factor
				// scales dry and wet parts. gainLeft 6 gives about 1.995.
				float gainPackL = (float)Math.exp((Math.min(20,Math.max(-20,gainLeft+gL))*dbToGainFactor));
				// Dry level is the stored mix plus automation, held to 0..1.
				float l = gainPackL*samples[i]*Math.min(1,Math.max(0,dryMix+dM));

				// Ls is one more than the number of sounding voices, capped to 0..100 to match the
				// 100-slot arrays. voxLeft 2 with no automation gives Ls = 3, so voices 0 and 1
				// sound.
				float Ls = Math.min(100,Math.max(0,voxLeft+1+vL));
				float Rs = 0;

				float gainPackR = 1;
				float r = 0;
				if(channels > 1)
					{
					//separate gain for right channel in stereo mode
					gainPackR = (float)Math.exp((Math.min(20,Math.max(-20,gainRight+gR))*dbToGainFactor));
					r = gainPackR*samples[i+1]*Math.min(1,Math.max(0,dryMix+dM));
					Rs = Math.min(100,Math.max(0,voxRight+1+vR));
					}

				for(int v=0; v<100; v++)
					{
					// Voices whose block has been discarded, or is not yet written, are skipped
					// rather than read out of range.
					if(v < Ls-1)
						if(leftBufferIndices[v] >= 0 && leftBufferIndices[v] < buffer.available())
							{
 							int[] block8 = buffer.peek(leftBufferIndices[v]);
							if(polarityLeft)
								l -= gainPackL*block8[leftOffsets[v]]*Math.min(1,Math.max(0,wetMix+wM));
							else
								l += gainPackL*block8[leftOffsets[v]]*Math.min(1,Math.max(0,wetMix+wM));
							}

					if(channels > 1)
						if(v < Rs-1)
							{
							// In mono mode the right output reuses the left voice positions and
							// reads the next sample, the right sample of the same frame. The right
							// positions are still advanced.
							if(mono)
								{
								if(leftBufferIndices[v] >= 0 && leftBufferIndices[v] < buffer.available())
									{
									int[] block8 = buffer.peek(leftBufferIndices[v]);
									if(polarityRight)
										r -= gainPackR*block8[leftOffsets[v]+1]*Math.min(1,Math.max(0,wetMix+wM));
									else
										r += gainPackR*block8[leftOffsets[v]+1]*Math.min(1,Math.max(0,wetMix+wM));
									}
								}
							else//stereo mode
								{
								if(rightBufferIndices[v] >= 0 && rightBufferIndices[v] < buffer.available())
									{
									int[] block8 = buffer.peek(rightBufferIndices[v]);
									
									if(polarityRight)
										r -= gainPackR*block8[rightOffsets[v]]*Math.min(1,Math.max(0,wetMix+wM));
									else
										r += gainPackR*block8[rightOffsets[v]]*Math.min(1,Math.max(0,wetMix+wM));
									}
								}
							}

					//left delay
					double lL = Math.min(20,Math.max(0,leftRates[v]+rL));
					// The magnitude of the rate plus automation is capped to 0..20 ms/s, but the
					// direction comes from the sign of the stored voice rate.
					if(leftRates[v] < 0) lL = -Math.min(20,Math.max(0,-leftRates[v]+rL));
					// A positive rate shortens the delay. The delay value and the read offset
					// below move together.
					leftPlayDelays[v] -= lL*msStep;

					// The upper turning point is maxLeft plus automation, held to 10..210 ms. On
					// reaching it, the voice rate flips sign.
					if(leftPlayDelays[v] >= Math.min(210,Math.max(10,maxLeft+m1L)))
						{
						leftRates[v] = -leftRates[v];
						if(leftRates[v] >= 0)
							lL = Math.min(20,Math.max(0,Math.abs(leftRates[v]+rL)));
						else
							lL = -Math.min(20,Math.max(0,Math.abs(-leftRates[v]+rL)));
						// The voice steps again with the flipped rate in the same frame, moving
						// the delay back inside the limit.
						leftPlayDelays[v] -= lL*msStep;
						}
					else if(leftPlayDelays[v] <= Math.min(105,Math.max(5,minLeft+m0L)))
						{
						// The lower turning point is minLeft plus automation, held to 5..105 ms. It
						// is handled the same way as the upper one.
						leftRates[v] = -leftRates[v];
						if(leftRates[v] >= 0)
							lL = Math.min(20,Math.max(0,Math.abs(leftRates[v]+rL)));
						else
							lL = -Math.min(20,Math.max(0,Math.abs(-leftRates[v]+rL)));
						leftPlayDelays[v] -= lL*msStep;
						}

					//move the delay buffer
					leftPhase[v] += lL*channels*0.001;
					if(leftPhase[v] >= channels)
						{
						leftOffsets[v] += channels;
						leftPhase[v] -= channels;
						}
					if(leftPhase[v] <= -channels)
						{
						leftOffsets[v] -= channels;
						leftPhase[v] += channels;
						}
					// Every voice advances one frame per output frame. The phase shifts above are
					// what make the delay drift.
					leftOffsets[v] += channels;
					// Reaching the end of a block moves the voice to the start of the next history
					// block.
					if(leftOffsets[v] >= samples.length)
						{
						++leftBufferIndices[v];
						leftOffsets[v] = 0;
						}

					if(channels > 1)
						{
						//right delay
						double lR = Math.min(20,Math.max(0,rightRates[v]+rR));
						if(rightRates[v] < 0) lR = -Math.min(20,Math.max(0,-rightRates[v]+rR));
						rightPlayDelays[v] -= lR*msStep;

						if(rightPlayDelays[v] >= Math.min(210,Math.max(10,maxRight+m1R)))
							{
							rightRates[v] = -rightRates[v];
							if(rightRates[v] >= 0)
								lR = Math.min(20,Math.max(0,Math.abs(rightRates[v]+rR)));
							else
								lR = -Math.min(20,Math.max(0,Math.abs(-rightRates[v]+rR)));
							rightPlayDelays[v] -= lR*msStep;
							}
						else if(rightPlayDelays[v] <= Math.min(105,Math.max(5,minRight+m0R)))
							{
							rightRates[v] = -rightRates[v];
							if(rightRates[v] >= 0)
								lR = Math.min(20,Math.max(0,Math.abs(rightRates[v]+rR)));
							else
								lR = -Math.min(20,Math.max(0,Math.abs(-rightRates[v]+rR)));
							rightPlayDelays[v] -= lR*msStep;
							}

						//move the delay buffer
						rightPhase[v] += lR*channels*0.001;
						if(rightPhase[v] >= channels)
							{
							rightOffsets[v] += channels;
							rightPhase[v] -= channels;
							}
						if(rightPhase[v] <= -channels)
							{
							rightOffsets[v] -= channels;
							rightPhase[v] += channels;
							}
						rightOffsets[v] += channels;
						if(rightOffsets[v] >= samples.length)
							{
							++rightBufferIndices[v];
							// Right voices restart at channels/2 so they stay on the right sample
							// of each frame.
							rightOffsets[v] = channels/2;/*mid point*/
							}
						}
					}
					
				// For multi-channel input, channelMode 1 writes only the left sample and 2 only
				// the right. Single-channel input is always written. The sum is clamped to the int
				// range before the cast. 2147483647f rounds up to 2^31, and the cast to int
				// saturates at Integer.MAX_VALUE.
				if(channels < 2 || channelMode == 0 || channelMode == 1)
					samples[i] = (int)Math.min(Math.max(l,-2147483648f),2147483647f);
				if(channels > 1 && (channelMode == 0 || channelMode == 2))
					samples[i+1] = (int)Math.min(Math.max(r,-2147483648f),2147483647f);
				}

			//drop history blocks no voice needs any more
			while(minimumIndex > 0)
				{
				// Dropping the oldest block shifts every stored block down by one, so every voice
				// index is decremented to keep pointing at the same data. This runs in mono too,
				// where the right indices are never read.
				buffer.discard();
				--minimumIndex;
				for(int i=0; i<100; i++)
					{
					--leftBufferIndices[i];
					--rightBufferIndices[i];
					}
				}

			return true;
			}
		}
	}
