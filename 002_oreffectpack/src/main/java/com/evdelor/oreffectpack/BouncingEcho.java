/*
 * Multi-tap echo effect: apply fades each interleaved block at the display edges, stores the faded
 * copy in a history of past blocks, and mixes back into the output up to 50 delayed read cursors
 * whose gains fall as powers of the decay. The delay of echo n is the running sum of a gap curve,
 * which interpolateLevel draws through the user taps (times, levels), so per-echo gaps in
 * milliseconds add up along the echo index. Setters, tap edits, read, setEqual and apply
 * synchronize on the object and keep savedLevels/savedTimes and the previous* fields as the last
 * committed state, against which undo events are fired. Four Automation objects can shift decay,
 * echo count, dry mix and wet mix for each sample frame.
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
import java.util.Vector;

public class BouncingEcho extends Undo implements AutomationOwnerInterface, EffectInterface
{
	/**
	 * Gain of the first echo, kept in 0..1 by setDecay; echo n is scaled by decay raised to n+1,
	 * and a decay of 0.05 or less yields no echoes at all in apply.
	 */
	float						decay;
	float 						dryMix;
	float						wetMix;
	/**
	 * Upper bound on the number of echoes, 0..50, before the delay automation adds its offset.
	 */
	int							echoCount;
	/**
	 * Tap gaps in milliseconds, 0..1000; only the first tapCount entries are taps, and
	 * interpolateLevel spreads them over echo indices.
	 */
	private float				levels[];
	/**
	 * Echo index at which each tap sits, one entry per tap in levels.
	 */
	private int					times[];
	/**
	 * Cumulative delay in ms of each echo: entry p is the sum of the interpolated gaps for echoes
	 * 0..p.
	 */
	private transient float		baseLevels[] = new float[50];
	/**
	 * Per echo, the history block its read cursor is in; a negative value means the cursor is
	 * still before the oldest kept block.
	 */
	private transient int		readIndices[];
	/**
	 * Per echo, the cursor's position inside its block, counted in interleaved values and kept a
	 * multiple of channels.
	 */
	private transient int		sampleOffsets[];
	/**
	 * Faded input blocks (int[]), oldest first; the cursor arithmetic in apply needs them all to
	 * have one length.
	 */
	private transient Vector	history;
	/**
	 * Indices for getAutomation; 0 is decay and 1 is delay.
	 */
	public static final byte	AUTOMATION_DRYMIX = 2;
	public static final byte	AUTOMATION_WETMIX = 3;
	/**
	 * Gain of each active echo, recomputed in apply per block and per frame.
	 */
	private transient float[]	tapPowers;
	private Automation			decayAutomation;
	private Automation			delayAutomation;
	private Automation			dryMixAutomation;
	private Automation			wetMixAutomation;
	/**
	 * Committed copies of times and levels; undoable edits compare against them, and tap edits,
	 * read and setEqual refresh them.
	 */
	private transient int		savedTimes[];
	private transient float		savedLevels[];
	/**
	 * Committed decay, echo count and mix values; a setter only fires an undo event when the new
	 * value differs from these.
	 */
	private transient float		previousDecay;
	private transient int		previousEchoCount;
	private transient float		previousDryMix;
	private transient float		previousWetMix;
	/**
	 * Number of valid taps in times and levels, 0..50.
	 */
	int							tapCount;
	transient LanguageObject	l;
	private transient String	languageCode;

	public BouncingEcho()
	{
		int i;
		levels = new float[50];
		times = new int[50];

		for (i = 0; i < 50; i++)
		{
			baseLevels[i] = 0.0f;
			levels[i] = 0.0f;
			times[i] = 0;
		}
		
		decay = 1.0f;
		dryMix = 1.0f;
		wetMix = 1.0f;

		readIndices = new int[50];
		sampleOffsets = new int[50];

		tapPowers = new float[50];

		echoCount = 50;
		tapCount = 2;
		// Two default taps, at echo 0 and at echo echoCount, both 500, so interpolation gives a
		// flat 500 ms gap between echoes.
		levels[0] = 500; // up to 1000 mSec
		levels[1] = 500;
		times[0] = 0;
		times[1] = (int) echoCount;

		history = new Vector(0);

		savedLevels = new float[50];
		savedTimes = new int[50];

		// The committed state starts equal to the live one, so the first undoable change has a
		// baseline.
		for (i = 0; i < 50; i++)
		{
			savedLevels[i] = levels[i];
			savedTimes[i] = times[i];
		}

		previousDecay = decay;
		previousEchoCount = echoCount;
		previousDryMix = dryMix;
		previousWetMix = wetMix;
		languageCode = new ObfuscatedString(new long[]{1504257057507961296L,-5272804099065764150L}).toString();
		l = new LanguageObject();
		l.loadLanguage(new ObfuscatedString(new long[]{-8652602852807907611L,7467918628541352175L,-564507345216024048L}).toString(),languageCode);

		decayAutomation = new Automation();
		decayAutomation.setTitle(l.get(new ObfuscatedString(new long[]{-5304048587740359462L,5676464226187057545L,-5552817743699532148L,-816053102555677752L}).toString()));
		// In percent; apply scales it by 0.01 and adds it to decay before clamping to 0..1.
		decayAutomation.setMinimum(-100.0f);
		decayAutomation.setMaximum(100.0f);
		decayAutomation.setDisplayLabel("%");
		decayAutomation.setDisplayDecimals(0);

		delayAutomation = new Automation();
		delayAutomation.setTitle(l.get(new ObfuscatedString(new long[]{-2572310842221734758L,-7687989258696766542L,-3584398550700616811L,2385462977911481135L,-8002210662314792449L}).toString()));
		// Added directly to echoCount as a number of echoes.
		delayAutomation.setMinimum(-50.0f);
		delayAutomation.setMaximum(50.0f);
		delayAutomation.setDisplayLabel("");
		delayAutomation.setDisplayDecimals(0);

		dryMixAutomation = new Automation();
		dryMixAutomation.setTitle(l.get(new ObfuscatedString(new long[]{-6238965208537194665L,-6464970058710582177L,-7380674391511641357L,-4387753221305538905L}).toString()));
		// In percent, scaled by 0.01 and added to dryMix per frame; the wet mix automation below
		// works the same way on wetMix.
		dryMixAutomation.setMinimum(-100.0f);
		dryMixAutomation.setMaximum(100.0f);
		dryMixAutomation.setDisplayLabel("%");
		dryMixAutomation.setDisplayDecimals(0);

		wetMixAutomation = new Automation();
		wetMixAutomation.setTitle(l.get(new ObfuscatedString(new long[]{1547972851231836216L,2829140585552054797L,-2583820929460082976L,-1308793967336326505L}).toString()));
		wetMixAutomation.setMinimum(-100.0f);
		wetMixAutomation.setMaximum(100.0f);
		wetMixAutomation.setDisplayLabel("%");
		wetMixAutomation.setDisplayDecimals(0);
	}

	@Override
	public boolean allowsSideChaining()
	{
		return false;
	}

	final public void setDecay(float d, boolean undoable)
	{
		if (d < 0 || d > 1)
			Debug.print(new ObfuscatedString(new long[]{-8699496973286492501L,2753319778288397166L,-2640599379921005644L,-2915608903167660419L,3440952439011926363L,6417577363356090672L,-6154585207252370603L}).toString());

		// Out-of-range input is logged and then clamped, e.g. 1.3 becomes 1.
		float s = Math.max(0, Math.min(1.0f, d));

		synchronized (this)
		{

			// The field is set back to its committed value while the event is fired, then the new
			// value becomes committed; calls with undoable false change decay but not
			// previousDecay, so one undoable call after a run of them records a single step from
			// the value before the run.
			if (previousDecay != s && undoable)
			{
				decay = previousDecay;

				fireUndoEvent(new UndoEvent(this,l.get(new ObfuscatedString(new long[]{-8780683925003855238L,-4454602202845655565L,-6340825598294132339L}).toString())));

				previousDecay = s;
			}

			decay = s;
		}
	}

	final public float getLevel(int position)
	{
		if (position < 0 || position >= 50)
		{
			Debug.print(new ObfuscatedString(new long[]{7918758168776762847L,4363797755053434704L,1243731087148157305L,3079970442870972759L,3275179806022855667L,5321502882947131267L,9053596720707679694L,-4960650555495525297L}).toString());
			return 0.0f;
		}

		return levels[position];
	}

	final public void setLevel(float value, int position, boolean undoable)
	{
		// Position is an array slot 0..49 and is not checked against tapCount.
		if (position < 0 || position >= 50)
		{
			Debug.print(new ObfuscatedString(new long[]{-507968769621284318L,8678133779652160654L,-4512861319044576802L,-4230389932393692421L,6866704420213191513L,4275210003509804796L,5746134128393224854L,3457078838146374883L}).toString());
			return;
		}

		if (value < 0 || value > 1000)
			Debug.print(new ObfuscatedString(new long[]{2572113282412806659L,-1539196528531623453L,191479685600831091L,-2068469732033395559L,2189535769962831260L,3655076977289267748L,-7793007492836841419L,-4669696620473146249L}).toString());

		float s = Math.max(0, Math.min(1000.0f, value));

		synchronized (this)
		{

			// Same commit pattern as setDecay, per slot, using savedLevels.
			if (savedLevels[position] != s && undoable)
			{
				levels[position] = savedLevels[position];

				fireUndoEvent(new UndoEvent(this,l.get(new ObfuscatedString(new long[]{-2283306819635187551L,3306012120181404356L,-6324050154367551907L}).toString())));

				savedLevels[position] = s;
			}

			levels[position] = s;
		}
	}

	final public int getTime(int position)
	{
		if (position < 0 || position >= 50)
		{
			Debug.print(new ObfuscatedString(new long[]{-3309037198586972021L,5489604526490125638L,5411160693189323557L,-6718792366936637144L,4316368355611548064L,3363996619196989126L,5959493213645646956L,1049261868001524817L}).toString());
			return 0;
		}

		return times[position];
	}

	final public void moveTap(int newTime, int oldTap, boolean undoable)
	{
		// Moves a tap by removing it and inserting its level again at newTime.
		if (oldTap < 0 || oldTap >= tapCount)
		{
			Debug.print(new ObfuscatedString(new long[]{-5274285236300738386L,8859185436173739026L,8727917370432483700L,2110021327904420506L,8269107878970833984L,227347025915228013L,-7953881157799912274L,-2135093721363602788L}).toString());
			return;
		}

		synchronized (this)
		{
			int currentTimes[];
			float currentLevels[];

			// Nothing happens when newTime equals the committed time of this tap, even if the live
			// time differs.
			if (newTime != savedTimes[oldTap])
			{
				currentTimes = new int[50];
				currentLevels = new float[50];

				for (int i = 0; i < 50; i++)
				{
					currentTimes[i] = times[i];
					currentLevels[i] = levels[i];
				}

				// The committed arrays are swapped in only while the event is fired, then the live
				// arrays are put back.
				for (int i = 0; i < 50; i++)
				{
					times[i] = savedTimes[i];
					levels[i] = savedLevels[i];
				}

				if (undoable)
					fireUndoEvent(new UndoEvent(this,l.get(new ObfuscatedString(new long[]{-1187597280082940416L,-8662499805742478353L,2315473329703243894L,7261399334946113314L}).toString())));

				for (int i = 0; i < 50; i++)
				{
					times[i] = currentTimes[i];
					levels[i] = currentLevels[i];
				}

				float tapLevel = levels[oldTap];
				int oldTapCount = tapCount;
				removeTap(oldTap, false);

				// addTap refuses a time below the first remaining tap: with taps at 0 and 50,
				// moving tap 0 to 10 leaves only 50, the insert slot is 0, and the arrays and
				// tapCount are restored.
				if (!addTap(newTime, tapLevel, false))
				{
					for (int i = 0; i < 50; i++)
					{
						times[i] = currentTimes[i];
						levels[i] = currentLevels[i];
					}

					tapCount = oldTapCount;
				}

				// The result, moved or restored, becomes the committed state.
				for (int i = 0; i < 50; i++)
				{
					savedTimes[i] = times[i];
					savedLevels[i] = levels[i];
				}
			}
		}
	}

	final public float interpolateLevel(int time)
	{
		int t;

		// Stops at the first tap whose time is not below the argument; for time 50 or more the
		// loop does not run, so with any taps t stays 0 and levels[0] is returned.
		for (t = 0; t < tapCount && time < 50 && time > times[t]; t++)
		{

		}

		// Time beyond the last tap, or no taps at all: log and return 0.
		if (t == tapCount)
		{
			Debug.print(new ObfuscatedString(new long[]{3805182408646734922L,-909288255288336012L,-5978209474010415301L,1681063446203035557L,-8264392190831146862L,5793828776908561702L,-8787286334644018486L,-5694397079042784347L,1864326110945799675L}).toString());
			return 0;
		}

		if (times[t] == time)
			return levels[t];
		else
		{
			if (t == 0)
				return levels[0];
			else
				return levels[t] - (times[t] - time) * (levels[t] - levels[t - 1]) / (times[t] - times[t - 1]);
		}
	}

	final public void setEchoCount(int count, boolean undoable)
	{
		if (count < 0 || count > 50)
			Debug.print(new ObfuscatedString(new long[]{-6707394523226874329L,7329561162908537852L,-4644023787796783967L,-4431450680878927123L,-6593037427461418022L,-2660217181495394102L,5546315581940666653L,-5359914035751577609L,-4369271710348344867L,6844299093476020630L}).toString());

		// Clamped to 0..50 and committed with the same undo pattern as setDecay.
		int s = Math.max(0, Math.min(50, count));

		synchronized (this)
		{

			if (previousEchoCount != s && undoable)
			{
				echoCount = previousEchoCount;

				fireUndoEvent(new UndoEvent(this,l.get(new ObfuscatedString(new long[]{-1178621326638118649L,6941166979852279490L,-3050778354965320902L,5489020792264055558L,-1847447606258287312L}).toString())));

				previousEchoCount = s;
			}

			echoCount = s;
		}
	}

	public void setDryMix(float value, boolean undoable)
	{
		if (value < 0 || value > 1)
			Debug.print(new ObfuscatedString(new long[]{-634044043340009858L,7719555485620131741L,-4328254469292129059L,-8870960409220122267L,5395854923682144186L,5305914293211910107L,5617840937693165569L,-8124066991183794087L}).toString());

		// Clamped to 0..1; setDryMix and setWetMix follow the setDecay undo pattern.
		float s = Math.min(1.0f, Math.max(0.0f, value));

		synchronized (this)
		{

			if (previousDryMix != s && undoable)
			{
				dryMix = previousDryMix;

				fireUndoEvent(new UndoEvent(this,l.get(new ObfuscatedString(new long[]{-4947795336132879554L,4742745222264976251L,-8287790235943705079L,-864799355327179915L}).toString())));

				previousDryMix = s;
			}

			dryMix = s;
		}
	}

	public void setWetMix(float value, boolean undoable)
	{
		if (value < 0 || value > 1)
			Debug.print(new ObfuscatedString(new long[]{-7774343630386410517L,-8021777638184108286L,293368546884457376L,7502901012559832211L,6308150726053663789L,-6690237936832277471L,1194821258294325146L,7146301092160535183L}).toString());

		float s = Math.min(1.0f, Math.max(0.0f, value));

		synchronized (this)
		{

			if (previousWetMix != s && undoable)
			{
				wetMix = previousWetMix;

				fireUndoEvent(new UndoEvent(this,l.get(new ObfuscatedString(new long[]{-2226692739618423432L,2237393376576697481L,4242372231640654717L,8988122981361977106L}).toString())));

				previousWetMix = s;
			}

			wetMix = s;
		}
	}

	final public boolean addTap(int newTime, float level, boolean undoable)
	{
		int tap;

		synchronized (this)
		{

			// Returns false when 50 taps already exist or newTime is below the first tap.
			if (tapCount + 1 > 50)
			{
				Debug.print(new ObfuscatedString(new long[]{3589998939629865978L,-3561706869370994917L,5598245728391689836L,406618203485629713L,-6091532769546933842L,-5964191899746200416L,8101745295631771972L,-6879118789487041595L,-5195094348441459991L,-8280620053637534473L}).toString());
				return false;
			}

			// Fired before any change, so the event sees the state before the insert.
			if (undoable)
				fireUndoEvent(new UndoEvent(this,l.get(new ObfuscatedString(new long[]{-7610599606351891404L,4010286680628720215L,-3135493587635952217L,1673776326409937024L}).toString())));

			// Finds the first tap whose time is above newTime; equal times insert after the
			// existing tap.
			for (tap = 0; tap < tapCount && newTime >= times[tap]; tap++)
			{

			}

			if (tap == 0)
			{
				Debug.print(new ObfuscatedString(new long[]{4099972410031906571L,-4926484750857546298L,7123817948628287959L,760147936397193420L,6035314022289297568L,-1757565857671452656L,478073484771075875L,-6088357314296664344L,-7381810270439334112L,69065402794172517L}).toString());
				return false;
			}

			// At or beyond every tap: insert just before the last tap, so the last tap keeps the
			// final slot.
			if (tap == tapCount)
				tap--;

			tapCount++;

			// Shift taps up to open the slot; e.g. taps at 0 and 50 with addTap(20) become 0, 20,
			// 50.
			for (int i = tapCount - 1; i > tap; i--)
			{
				times[i] = times[i - 1];
				levels[i] = levels[i - 1];
			}

			times[tap] = newTime;
			levels[tap] = level;

			// Commits taps, decay and echo count; the dry and wet previous values are left as they
			// are.
			for (int i = 0; i < 50; i++)
			{
				savedLevels[i] = levels[i];
				savedTimes[i] = times[i];
			}

			previousDecay = decay;
			previousEchoCount = echoCount;
		}

		return true;
	}

	final public void removeTap(int position, boolean undoable)
	{
		synchronized (this)
		{

			if (position < 0 || position >= tapCount)
			{
				Debug.print(new ObfuscatedString(new long[]{2760173008922518195L,2252202904720254541L,851158293054221533L,-8949951421666553356L,6060562821677569464L,2128362463298873759L,-7185127677766021696L,417864858625512864L}).toString());
				return;
			}

			if (undoable)
				fireUndoEvent(new UndoEvent(this,l.get(new ObfuscatedString(new long[]{-3579976471663159380L,2786950722233901988L,1928991299304724887L,-5243352864818955148L}).toString())));

			// Shift later taps down over the removed one; with no taps left, interpolateLevel logs
			// and returns 0 for every time.
			for (int i = position; i < tapCount - 1; i++)
			{
				times[i] = times[i + 1];
				levels[i] = levels[i + 1];
			}

			tapCount--;

			for (int i = 0; i < 50; i++)
			{
				savedLevels[i] = levels[i];
				savedTimes[i] = times[i];
			}

			previousDecay = decay;
			previousEchoCount = echoCount;
		}
	}

	@Override
	public boolean save(WriteInterface o)
	{
		try
		{
			int i;

			// Format version; read only takes mix values and automations when it is above 3.
			o.writeFloat(9.0f);

			// 50 triples of base level, level and time, whatever tapCount is.
			for (i = 0; i < 50; i++)
			{
				o.writeFloat(baseLevels[i]);
				o.writeFloat(levels[i]);
				o.writeInt(times[i]);
			}

			o.writeFloat(decay);
			o.writeInt(echoCount);
			o.writeInt(tapCount);
			o.writeFloat(dryMix);
			o.writeFloat(wetMix);

			// Automations follow in a fixed order that read must mirror.
			if (!decayAutomation.save(o))
				return false;

			if (!delayAutomation.save(o))
				return false;

			if (!dryMixAutomation.save(o))
				return false;

			if (!wetMixAutomation.save(o))
				return false;

			return true;
		} catch (IOException e)
		{
			Debug.print(new ObfuscatedString(new long[]{5416079246469634635L,7032000116132576687L,-8576175076335817755L,4326038402421736386L,204609604740603486L,8256749792294223324L}).toString() + e);
			return false;
		}
	}

	@Override
	public boolean read(ReadInterface i)
	{
		synchronized (this)
		{
			int p;
			float version;

			try
			{
				version = i.readFloat();

				for (p = 0; p < 50; p++)
				{
					baseLevels[p] = i.readFloat();
					levels[p] = i.readFloat();
					times[p] = i.readInt();
				}

				decay = i.readFloat();
				echoCount = i.readInt();
				tapCount = i.readInt();

				// Older streams end after tapCount, so dryMix, wetMix and the automations keep
				// their current values.
				if (version > 3)
				{
					dryMix = i.readFloat();
					wetMix = i.readFloat();

					if (!decayAutomation.read(i))
						return false;

					if (!delayAutomation.read(i))
						return false;

					if (!dryMixAutomation.read(i))
						return false;

					if (!wetMixAutomation.read(i))
						return false;
				}
			} catch (IOException e)
			{
				// Values read before the failure stay in the fields, and the committed copies are
				// not refreshed.
				Debug.print(new ObfuscatedString(new long[]{-5126927849289149397L,1530433966864593889L,1813265644808613102L,-6889632381692836321L,-7551939945213819998L,1622597202591780017L}).toString() + e);
				return false;
			}

			// The loaded state becomes the committed undo baseline.
			for (p = 0; p < 50; p++)
			{
				savedLevels[p] = levels[p];
				savedTimes[p] = times[p];
			}

			previousDecay = decay;
			previousEchoCount = echoCount;
			previousDryMix = dryMix;
			previousWetMix = wetMix;
		}

		return true;
	}

	@Override
	public boolean close()
	{

		return true;
	}

	@Override
	public boolean startPlay()
	{
		// Drops stored blocks so echoes of an earlier run are not mixed into a new one.
		history.setSize(0);
		return true;
	}

	@Override
	public void stopPlay()
	{
	}

	@Override
	public boolean hasData()
	{
		// True while at least one block is kept in history.
		if (history.size() > 0)
			return true;
		else
			return false;
	}

	@Override
	public void setLanguage(String languageCode)
	{
		this.languageCode = languageCode;
		this.l.loadLanguage(new ObfuscatedString(new long[]{-8652602852807907611L,7467918628541352175L,-564507345216024048L}).toString(),this.languageCode);
	}

	@Override
	public int getNumAutomations()
	{
		return 4;
	}

	@Override
	public Automation getAutomation(int automation)
	{
		// 0 decay, 1 delay, 2 dry mix, 3 wet mix; any other index gives null.
		switch (automation)
		{
			case 0:
				return decayAutomation;

			case 1:
				return delayAutomation;

			case AUTOMATION_DRYMIX:
				return dryMixAutomation;

			case AUTOMATION_WETMIX:
				return wetMixAutomation;
		}

		return null;
	}

	@Override
	public void setEqual(EffectInterface o)
	{
		int i;

		// Null and other effect types are ignored; history and cursors are not copied.
		if (o == null)
			return;

		if (!(o instanceof BouncingEcho))
			return;

		BouncingEcho eff = (BouncingEcho) o;

		synchronized (this)
		{

			for (i = 0; i < 50; i++)
			{
				baseLevels[i] = eff.baseLevels[i];
				levels[i] = eff.levels[i];
				times[i] = eff.times[i];
			}

			decay = eff.decay;
			dryMix = eff.dryMix;
			wetMix = eff.wetMix;
			echoCount = eff.echoCount;
			tapCount = eff.tapCount;

			for (i = 0; i < 50; i++)
			{
				savedLevels[i] = levels[i];
				savedTimes[i] = times[i];
			}

			previousDecay = decay;
			previousEchoCount = echoCount;
			previousDryMix = dryMix;
			previousWetMix = wetMix;

			// Automations are copied through their own setEqual, in the same lock.
			decayAutomation.setEqual(eff.decayAutomation);
			delayAutomation.setEqual(eff.delayAutomation);
			dryMixAutomation.setEqual(eff.dryMixAutomation);
			wetMixAutomation.setEqual(eff.wetMixAutomation);
		}
	}

	@Override
	public boolean apply(int buffer[], int input[], int channels, int activeChannels, float samplingRate, double startTime, double startDisplayTime, double endDisplayTime)
	{
		synchronized (this)
		{
			int p;
			float value;
			float decayValue;
			float delayValue;
			float dryMixValue;
			float wetMixValue;
			float lValue;
			float rValue;
			int activeTaps = 0;
			float m = decay;
			// Seconds per interleaved value, e.g. 1 / (44100 * 2) for stereo at 44.1 kHz; value p
			// of the block sits at startTime plus p times this.
			double timePehWriteSample = 1.0 / (samplingRate * channels);
			double positionTime = startTime;
			int p1;
			int lowestIndex = 0;

			// Echo positions count in blocks of the history's length, so a shorter block (the last
			// one of a file) is run padded with silence to that length.
			if (history.size() > 0 && buffer.length < ((int[])history.lastElement()).length)
			{
				int padded[] = new int[((int[])history.lastElement()).length];
				System.arraycopy(buffer, 0, padded, 0, buffer.length);
				// The monitor is reentrant, so the recursive call runs under the same lock.
				apply(padded, input, channels, activeChannels, samplingRate, startTime, startDisplayTime, endDisplayTime);
				System.arraycopy(padded, 0, buffer, 0, buffer.length);
				return true;
			}

			// Automation values at block start are used only for the skip checks below.
			if (decayAutomation.getIsActive())
			{
				value = decayAutomation.getValueAt(positionTime);
				value *= 0.01f;
				decayValue = value;
			}
			else
				decayValue = 0.0f;

			if (delayAutomation.getIsActive())
				delayValue = delayAutomation.getValueAt(positionTime);
			else
				delayValue = 0.0f;

			// m only grows by decay, so for decay above 0.05 the loop runs up to the limit and
			// otherwise not at all; echoCount 20 with a delay automation of -5 gives 15 echoes.
			while (m > 0.05f && activeTaps < Math.min(50, Math.max(0, echoCount + delayValue)))
			{
				activeTaps++;
				m += decay;
			}

			// Precalculate tap powers

			for (p = 0; p < activeTaps; p++)
				tapPowers[p] = (float) Math.pow(Math.min(1.0f, Math.max(0, decay + decayValue)), (double) (p + 1.0f));

			// With the default flat 500 ms taps, echoes land at 500, 1000, 1500 ms.
			baseLevels[0] = interpolateLevel(0);

			for (p = 1; p < activeTaps; p++)
				baseLevels[p] = baseLevels[p - 1] + interpolateLevel(p);

			// Block ends before the display window: leave it untouched and do not add it to
			// history.
			if (startDisplayTime >= 0 && (startTime + buffer.length * timePehWriteSample) < startDisplayTime)
				return true;

			// Block starts after the window end plus the longest echo delay in seconds, so no echo
			// can still sound.
			if (endDisplayTime >= 0 && startTime > endDisplayTime + (activeTaps > 0 ? baseLevels[activeTaps - 1] * 0.001 : 0))
				return true;

			float dryR = 0;
			// Faded copy that goes into history and feeds the echoes; the direct part of the
			// output uses the unfaded buffer.
			int dryBuffer[] = new int[buffer.length];

			System.arraycopy(buffer,0,dryBuffer,0,buffer.length);

			for (p = 0; p < buffer.length; p += channels)
			{
				positionTime = startTime + p * timePehWriteSample;

				if (positionTime >= startDisplayTime)
				{
					if (positionTime < startDisplayTime + 0.05)
					{
						// Smooth the beginning, first 50 ms, linear

						double ramp = (positionTime - startDisplayTime) / 0.05;
						// E.g. 25 ms after startDisplayTime the ramp is 0.5; only the first two
						// values of each frame are scaled.
						dryBuffer[p] *= ramp;

						if (channels > 1)
							dryBuffer[p + 1] *= ramp;
					}
					else
					{
						if (positionTime >= endDisplayTime - 0.05 && endDisplayTime >= 0)
						{
							if (positionTime < endDisplayTime)
							{
								// Smooth the end, last 50 ms, linear

								double ramp = (endDisplayTime - positionTime) / 0.05;
								dryBuffer[p] *= ramp;

								if (channels > 1)
									dryBuffer[p + 1] *= ramp;
							}
							else
							{
								// Zero out rest of effect buffer
								dryBuffer[p] = 0;

								if (channels > 1)
									dryBuffer[p + 1] = 0;
							}
						}
					}
				}
				else
				{
					// Zero out head of effect buffer
					dryBuffer[p] = 0;

					if (channels > 1)
						dryBuffer[p + 1] = 0;
				}
			}

			// The new block is the newest history entry, so echoes with a short enough delay can
			// read it within this call.
			history.add(dryBuffer);

			for (p = 0; p < 50; p++)
			{
				readIndices[p] = history.size() - 1;
				// Delay in ms to interleaved values: 500 ms at 44100 Hz stereo is 44100 values.
				sampleOffsets[p] = (int) (baseLevels[p] * samplingRate * channels * 0.001f);

				// Round down to a frame boundary so the cursor lands on a first-channel value,
				// e.g. 3 becomes 2 in stereo.
				while (sampleOffsets[p] > 0 && sampleOffsets[p] % channels != 0)
					sampleOffsets[p]--;

				sampleOffsets[p] = -Math.max(sampleOffsets[p], 0);

				// Step back whole blocks until the offset lies inside one: with 4410-value blocks,
				// -44100 becomes offset 0 in the block ten before the newest, which needs equal
				// block lengths.
				while (sampleOffsets[p] < 0)
				{
					sampleOffsets[p] += buffer.length;
					readIndices[p]--;
				}

				// Oldest block any cursor still needs; blocks before it are dropped at the end.
				if (p == 0)
					lowestIndex = readIndices[p];
				else
					lowestIndex = Math.min(lowestIndex, readIndices[p]);
			}

			for (p = 0; p < buffer.length; p += channels)
			{
				positionTime = startTime + p * timePehWriteSample;

				// Automations are sampled again for every frame, so parameters can change within a
				// block.
				if (decayAutomation.getIsActive())
				{
					value = decayAutomation.getValueAt(positionTime);
					value *= 0.01f;
					decayValue = value;
				}
				else
					decayValue = 0.0f;

				if (delayAutomation.getIsActive())
					delayValue = delayAutomation.getValueAt(positionTime);
				else
					delayValue = 0.0f;

				if (dryMixAutomation.getIsActive())
				{
					value = dryMixAutomation.getValueAt(positionTime);
					value *= 0.01f;
					dryMixValue = value;
				}
				else
					dryMixValue = 0.0f;

				if (wetMixAutomation.getIsActive())
				{
					value = wetMixAutomation.getValueAt(positionTime);
					value *= 0.01f;
					wetMixValue = value;
				}
				else
					wetMixValue = 0.0f;

				// Recomputed per frame, so the delay automation can switch echoes in and out
				// during the block.
				activeTaps = 0;
				m = decay;

				while (m > 0.05f && activeTaps < Math.min(50, Math.max(0, echoCount + delayValue)))
				{
					activeTaps++;
					m += decay;
				}

				for (p1 = 0; p1 < activeTaps; p1++)
					tapPowers[p1] = (float) Math.pow(Math.min(1.0f, Math.max(0, decay + decayValue)), p1 + 1.0f);

				// Direct part scaled by the clamped dry mix, e.g. dryMix 0.8 with an automation of
				// +50% gives 1.
				lValue = (buffer[p] * Math.min(1.0f, Math.max(0, dryMix + dryMixValue)));

				if (channels > 1)
					rValue = (buffer[p + 1] * Math.min(1.0f, Math.max(0, dryMix + dryMixValue)));
				else
					rValue = dryR;

				// Every cursor advances, active or not, so an echo that the automation switches on
				// later reads from the right place.
				for (p1 = 0; p1 < 50; p1++)
				{
					// A cursor before the oldest block reads nothing and enters the next block
					// once it has run a full block length.
					if (readIndices[p1] < 0 && sampleOffsets[p1] >= buffer.length)
					{
						readIndices[p1]++;
						sampleOffsets[p1] = 0;
					}

					if (readIndices[p1] >= 0 && readIndices[p1] < history.size())
					{
						int tap[] = (int[])history.get(readIndices[p1]);

						// Past the end of its block: continue at the start of the next one.
						if (sampleOffsets[p1] >= tap.length)
						{
							readIndices[p1]++;
							tap = (int[])history.get(readIndices[p1]);
							sampleOffsets[p1] = 0;
						}

						if (p1 < activeTaps)
						{
							// Each echo adds its delayed value times its gain and the clamped wet
							// mix; the int cast truncates the running sum at every step.
							lValue = (int) (lValue + tap[sampleOffsets[p1]] * tapPowers[p1] * Math.min(1.0f, Math.max(0, wetMix + wetMixValue)));

							if (channels > 1)
								rValue = (int) (rValue + tap[sampleOffsets[p1] + 1] * tapPowers[p1] * Math.min(1.0f, Math.max(0, wetMix + wetMixValue)));
						}
					}

					sampleOffsets[p1] += channels;
				}

				// Active channels: 0 both, 1 left, 2 right
				if (channels < 2 || activeChannels == 0 || activeChannels == 1)
					buffer[p] = (int) Math.min(Math.max(lValue, -2.1474836e9f), 2.1474836e9f);

				if (channels > 1 && (activeChannels == 0 || activeChannels == 2))
					buffer[p + 1] = (int) Math.min(Math.max(rValue, -2.1474836e9f), 2.1474836e9f);
			}

			// Drop blocks that no cursor will read from.
			for (p1 = 0; p1 < lowestIndex; p1++)
				history.remove(0);

			return true;
		}
	}
}
