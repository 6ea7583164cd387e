/*
 * Shelves interleaved integer audio through a cascade of up to four IIR sections, with settings
 * held in undoable setters, stored through read and save, and moved per sample frame by three
 * automation curves. apply computes the coefficients on its first call after startPlay or
 * setEqual. After that it reads the automation offsets on every frame and rebuilds the
 * coefficients when an offset drifts by more than about 1.4 percent, when the gain offset crosses
 * zero, or when a setter or read has set coefficientsChanged. Each rebuild keeps the old filter
 * running alongside the new one and crossfades from old to new over about one second of frames.
 * The setters, read, setEqual and apply all lock on this object, so a block being processed never
 * sees half-applied settings.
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
 * Implements a Shelving Filter.
 */
public class ShelvingFilter
        extends Undo
        implements AutomationOwnerInterface, EffectInterface
{

    /**
     * Picks the formula set in computeCoefficients: types 0 and 1 build second-order sections from
     * the low corner only, while types 2 and 3 build fourth-order sections that also use the high
     * corner.
     */
    int type = 0;

    /**
     * Filter order. computeCoefficients activates slope / 2 sections, so 2 gives one section and 8
     * gives all four.
     */
    int slope = 2;

    /**
     * Base low corner in Hz. computeCoefficients adds the low-frequency automation offset to it
     * and then clamps the sum to 20..20000.
     */
    float lowFrequency = 4000;

    /**
     * Base high corner in Hz. Only the type 2 and type 3 formulas read it, through beta.
     */
    float highFrequency = 2000;

    /**
     * Base gain in dB. The default of 2 dB becomes a linear factor of 10^(2/20) ≈ 1.259 in
     * computeCoefficients.
     */
    float gain = 2;

    /**
     * Offset curve added to lowFrequency. getAutomation exposes it as index 0, and save and read
     * store it first among the three curves.
     */
    private Automation lowFrequencyAutomation;

    /**
     * Offset curve added to highFrequency; getAutomation index 1.
     */
    private Automation highFrequencyAutomation;

    /**
     * Offset curve added to gain, in dB; getAutomation index 2.
     */
    private Automation gainAutomation;

    /**
     * Last committed type. setType compares the new value against it, not against type, when
     * deciding whether to fire an undo event.
     */
    private transient int lastType;

    /**
     * Baseline for undo on the low corner. The two-argument setter restores it into lowFrequency
     * while the undo event fires, and the one-argument setter overwrites it.
     */
    private transient float lastLowFrequency;

    /**
     * Baseline for undo on the high corner, used the same way as lastLowFrequency.
     */
    private transient float lastHighFrequency;

    /**
     * Baseline for undo on the gain.
     */
    private transient float lastGain;

    /**
     * Low-frequency automation offset that the current coefficients were built with. apply
     * compares each frame's offset against it to decide whether to recompute.
     */
    private transient float lastLowValue;

    /**
     * High-frequency automation offset that the current coefficients were built with.
     */
    private transient float lastHighValue;

    /**
     * Gain automation offset that the current coefficients were built with. A change between zero
     * and non-zero forces a recompute.
     */
    private transient float lastGainValue;

    /**
     * Stays false until apply has built a coefficient set. startPlay and setEqual clear it, so the
     * next apply rebuilds from scratch and skips the crossfade.
     */
    private transient boolean coefficientsComputed = false;

    /**
     * Per-section feed-forward taps. Index 0 multiplies the current input and indices 1 to 4
     * multiply the inputs delayed by 1 to 4 samples.
     */
    private transient double[][] numerator = new double[4][5];

    /**
     * Per-section feedback taps. Index 0 is set to 1 and the difference equation never reads it;
     * indices 1 to 4 multiply the delayed outputs.
     */
    private transient double[][] denominator = new double[4][5];

    /**
     * Snapshot of the numerator taken when a crossfade starts, so the old filter can keep running
     * beside the new one.
     */
    private transient double[][] previousNumerator = new double[4][5];

    /**
     * Snapshot of the denominator taken when a crossfade starts.
     */
    private transient double[][] previousDenominator = new double[4][5];

    /**
     * Input delay line of the first interleaved channel, one row per section. Element [3] is the
     * newest value and [0] the oldest.
     */
    private transient double[][] inputHistory1 = new double[4][4];

    /**
     * Output delay line of the first channel. Element [3] of row j is the sample that section j
     * has just produced, and section j + 1 reads it as its input.
     */
    private transient double[][] outputHistory1 = new double[4][4];

    /**
     * Input delay line of the second interleaved channel, only used when stride is above 1.
     */
    private transient double[][] inputHistory2 = new double[4][4];

    /**
     * Output delay line of the second channel.
     */
    private transient double[][] outputHistory2 = new double[4][4];

    /**
     * Old filter's first-channel input history. It takes over the live history at a switch and
     * advances only while a crossfade runs.
     */
    private transient double[][] previousInputHistory1 = new double[4][4];

    /**
     * Old filter's first-channel output history during a crossfade.
     */
    private transient double[][] previousOutputHistory1 = new double[4][4];

    /**
     * Old filter's second-channel input history during a crossfade.
     */
    private transient double[][] previousInputHistory2 = new double[4][4];

    /**
     * Old filter's second-channel output history during a crossfade.
     */
    private transient double[][] previousOutputHistory2 = new double[4][4];

    private transient String languageCode;

    /**
     * Supplies the translated automation titles and undo-event texts. setLanguage reloads it.
     */
    transient LanguageObject languageObject;

    /**
     * Pending request for new coefficients. Setters, read and automation drift set it; apply
     * consumes it only when no crossfade is running.
     */
    private transient boolean coefficientsChanged;

    /**
     * Weight of the old filter's output in the crossfade. A value of 1 means no crossfade is
     * running, and apply counts it down by 1 / sampleRate per frame.
     */
    private transient float transitionProgress;

    /**
     * Constructs a Shelving Filter object.
     */
    public ShelvingFilter()
    {
        // Sets every history row of both channels, live and old, to zero, so the first samples
        // meet a filter at rest.
        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                inputHistory1[i][j] = 0;
                outputHistory1[i][j] = 0;
                inputHistory2[i][j] = 0;
                outputHistory2[i][j] = 0;
                previousInputHistory1[i][j] = 0;
                previousOutputHistory1[i][j] = 0;
                previousInputHistory2[i][j] = 0;
                previousOutputHistory2[i][j] = 0;
            }
        }

        // Starts the undo baselines at the defaults, so the first undoable change is measured
        // against them.
        lastType = type;
        lastLowFrequency = lowFrequency;
        lastHighFrequency = highFrequency;
        lastGain = gain;
        // No automation offset is in effect yet, so apply's drift test starts from zero.
        lastLowValue = 0;
        lastHighValue = 0;
        lastGainValue = 0;

        // Builds the language code and loads the language before creating any automation, because
        // each automation title is looked up in languageObject.
        languageCode = new ObfuscatedString(
                new long[] { -6481627138822383546L, -4387448050672060813L }).toString();
        languageObject = new LanguageObject();
        languageObject.loadLanguage(new ObfuscatedString(new long[] { -5987740823239101036L,
                        -6805586445252201557L, -5262202254784640932L }).toString(),
                languageCode);

        // No change is pending and no crossfade is running.
        coefficientsChanged = false;
        transitionProgress = 1;

        lowFrequencyAutomation = new Automation();
        lowFrequencyAutomation.setTitle(languageObject.get(
                new ObfuscatedString(new long[] { 6893681071447999126L, -7347679006875038932L,
                                3468164461092651651L, -6083381260754912675L, -2225240988298973840L })
                .toString()));
        // The frequency curves span ±20000 Hz so that an offset can carry the corner across the
        // whole band from any base value; computeCoefficients clamps the sum.
        lowFrequencyAutomation.setMinimum(-20000);
        lowFrequencyAutomation.setMaximum(20000);
        // Shown in Hz with no decimals.
        lowFrequencyAutomation.setDisplayLabel("Hz");
        lowFrequencyAutomation.setDisplayDecimals(0);

        highFrequencyAutomation = new Automation();
        highFrequencyAutomation.setTitle(languageObject.get(new ObfuscatedString(
                        new long[] { 5646635959749280724L, 6464028164784157546L, -1523074901182844504L,
                                -9121251918359607433L }).toString()));
        highFrequencyAutomation.setMinimum(-20000);
        highFrequencyAutomation.setMaximum(20000);
        highFrequencyAutomation.setDisplayLabel("Hz");
        highFrequencyAutomation.setDisplayDecimals(0);

        gainAutomation = new Automation();
        gainAutomation.setTitle(languageObject.get(new ObfuscatedString(
                new long[] { 4836426083107078208L, -5471298741079096387L, -1569693220830771906L,
                        5235161465686844783L }).toString()));
        // The gain curve spans ±10 dB, shown with one decimal place.
        gainAutomation.setMinimum(-10);
        gainAutomation.setMaximum(10);
        gainAutomation.setDisplayLabel("dB");
        gainAutomation.setDisplayDecimals(1);
    }

    /**
     * Sets the type of the Shelving Filter.
     *
     * @param type            is type of the Shelving Filter (0 to 3)
     * @param createUndoEvent specifies whether this property change should create an {@link UndoEvent}
     */
    public final void setType(int type, boolean createUndoEvent)
    {
        // Rejects any type outside 0..3 by printing a diagnostic message and falling back to type
        // 0.
        if (type != 0
                && type != 1
                && type != 2
                && type != 3)
        {
            Debug.print(new ObfuscatedString(new long[] { 877514691305122247L, 1844878442721507921L,
                            -2019117654135678717L, -3670795565593643065L, -2454407109675857304L,
                            5343759091372805457L, -8075132433140448028L }).toString());
            type = 0;
        }

        // Locks this object so apply never processes a block with a half-updated type.
        synchronized (this)
        {
            // Requests new coefficients whenever the value differs, whether or not an undo event
            // is created.
            if (this.type != type)
            {
                coefficientsChanged = true;
            }

            // Compares against lastType. A call with createUndoEvent false changes type but not
            // lastType, so a later undoable call still sees the difference and records the older
            // value.
            if (lastType != type && createUndoEvent)
            {
                // Puts the last committed type back into the field while the undo event is fired.
                // lastType then advances to the new value, and the line after the block stores the
                // new type.
                this.type = lastType;
                fireUndoEvent(new UndoEvent(this,
                        languageObject.get(new ObfuscatedString(new long[] {
                                        1578297008357523258L, -2696882644952005541L, 3048098580549655196L }).toString())));
                lastType = type;
            }

            this.type = type;
        }
    }

    /**
     * Sets the slope of the Shelving Filter.
     *
     * @param slope           is slope of the Filter (2, 4, 6 or 8)
     * @param createUndoEvent specifies whether this property change should create an {@link UndoEvent}
     */
    public final void setSlope(int slope, boolean createUndoEvent)
    {
        // Accepts only the orders 2, 4, 6 and 8. Any other value prints a message and becomes 2,
        // which is one section.
        if (slope != 2 && slope != 4 && slope != 6 && slope != 8)
        {
            Debug.print(new ObfuscatedString(new long[] { 7497669753407658636L, -4215880011801967595L,
                            2798976826456452573L, -6649660860669187781L, 8804159990433466818L,
                            -7352296830514490854L, -199168945365167730L, -5976083627939555009L }).toString());
            slope = 2;
        }

        synchronized (this)
        {
            // Fires the undo event while the field still holds the old slope. Setting the same
            // slope again creates no event.
            if (this.slope != slope && createUndoEvent)
            {
                fireUndoEvent(new UndoEvent(this,
                        languageObject.get(new ObfuscatedString(
                                new long[] { 1897256642943541175L, 2737121094775027779L,
                                        1021480931725239839L, -2146088196985605940L }).toString())));
            }

            // Marks the coefficients for rebuilding, which also changes how many sections run.
            if (this.slope != slope)
            {
                coefficientsChanged = true;
            }

            this.slope = slope;
        }
    }

    /**
     * Sets the low frequency characteristic of the Shelving Filter.
     *
     * @param lowFrequency    is the low frequency characteristic(MINIMUM = 20.0f,MAXIMUM = 20000.0f)
     * @param createUndoEvent specifies whether this property change should create an {@link UndoEvent}
     */
    public final void setLowFrequency(float lowFrequency, boolean createUndoEvent)
    {
        // Out-of-range input is reported, but the call still goes through after clamping, so 25000
        // becomes 20000 and 5 becomes 20.
        if (lowFrequency < 20 || lowFrequency > 20000)
        {
            Debug.print(new ObfuscatedString(new long[] { -6066889474380530251L, 5708569943294295565L,
                            -9060557128285393028L, 4688102963041029801L, 6371319980708614504L,
                            -5644156627594433549L, -3694751283298051462L, 2779210405154111940L,
                            5159081719664067336L }).toString());
        }

        lowFrequency = Math.min(20000, Math.max(20, lowFrequency));

        synchronized (this)
        {
            // Any real change of the stored corner requests new coefficients.
            if (this.lowFrequency != lowFrequency)
            {
                coefficientsChanged = true;
            }

            // An undo event is created only when the value differs from the committed baseline,
            // not from the current field.
            if (lastLowFrequency != lowFrequency && createUndoEvent)
            {
                // Puts the baseline back into the field while the event fires, then moves the
                // baseline to the new value; the final assignment below stores the new value.
                this.lowFrequency = lastLowFrequency;
                fireUndoEvent(new UndoEvent(this,
                        languageObject.get(new ObfuscatedString(
                                new long[] { 2076834794919752885L, -5737402144285900169L,
                                        5719303173517102304L, -4581897352677000200L }).toString())));
                lastLowFrequency = lowFrequency;
            }

            this.lowFrequency = lowFrequency;
        }
    }

    /**
     * Sets the last low frequency characteristic of the Shelving Filter.
     *
     * @param lowFrequency is the last low frequency characteristic
     */
    public final void setLowFrequency(float lowFrequency)
    {
        // Reports values outside 20..20000 but still clamps and stores them.
        if (lowFrequency < 20 || lowFrequency > 20000)
        {
            Debug.print(new ObfuscatedString(new long[] { -2507665125017190024L, 7051303756342056835L,
                            3630281085137351451L, 5199730379245967840L, -8740755018050534344L,
                            -4350714619105024241L, -8869807391804033612L, 2619141727379610178L,
                            6171701928985003471L, 8912929738233757101L }).toString());
        }

        // Moves only the undo baseline. The active corner and coefficientsChanged stay as they
        // are, so the filter sound does not change.
        lastLowFrequency = Math.min(20000, Math.max(20, lowFrequency));
    }

    /**
     * Sets the high frequency characteristic of the Shelving Filter.
     *
     * @param highFrequency   is the high frequency characteristic(MINIMUM = 20.0f,MAXIMUM = 20000.0f)
     * @param createUndoEvent specifies whether this property change should create an {@link UndoEvent}
     */
    public final void setHighFrequency(float highFrequency, boolean createUndoEvent)
    {
        // Same check and clamping as for the low corner. For example, 30000 becomes 20000.
        if (highFrequency < 20 || highFrequency > 20000)
        {
            Debug.print(new ObfuscatedString(new long[] { 5538281213156092966L, 826877769469119185L,
                            2633363291826576034L, -632187333870615304L, 3209882989234579181L,
                            6824165013417382874L, 905068555952995585L, -7683069999914230537L }).toString());
        }

        highFrequency = Math.min(20000, Math.max(20, highFrequency));

        synchronized (this)
        {
            // Requests new coefficients when the stored high corner really changes.
            if (this.highFrequency != highFrequency)
            {
                coefficientsChanged = true;
            }

            // Creates an undo event only when the value differs from lastHighFrequency.
            if (lastHighFrequency != highFrequency && createUndoEvent)
            {
                // Puts the baseline back into the field while the event fires, then updates the
                // baseline.
                this.highFrequency = lastHighFrequency;
                fireUndoEvent(new UndoEvent(this,
                        languageObject.get(new ObfuscatedString(
                                new long[] { 3334316264229327788L, -2231436677904341846L,
                                        -4274674565650616999L, 7970545361503889864L }).toString())));
                lastHighFrequency = highFrequency;
            }

            this.highFrequency = highFrequency;
        }
    }

    /**
     * Sets the last high frequency characteristic of the Shelving Filter.
     *
     * @param highFrequency is the last high frequency characteristic
     */
    public final void setHighFrequency(float highFrequency)
    {
        // Reports values outside 20..20000 and then clamps them.
        if (highFrequency < 20 || highFrequency > 20000)
        {
            Debug.print(new ObfuscatedString(new long[] { -3120144846558860900L, -8925507643368863389L,
                            5539188959740476903L, -8210251608422304546L, 5625332938715302025L,
                            -4437244998579034635L, -5215700893617029904L, 2898961339762462514L,
                            -6306605474255164292L }).toString());
        }

        // Changes only the undo baseline for the high corner.
        lastHighFrequency = Math.min(20000, Math.max(20, highFrequency));
    }

    /**
     * Sets the gain characteristic of the Shelving Filter.
     *
     * @param gain            is the gain characteristic(MINIMUM = -10.0f,MAXIMUM = 10.0f)
     * @param createUndoEvent specifies whether this property change should create an {@link UndoEvent}
     */
    public final void setGain(float gain, boolean createUndoEvent)
    {
        // Reports gains outside ±10 dB. The next line clamps them, so 12.5 becomes 10.
        if (gain < -10 || gain > 10)
        {
            Debug.print(new ObfuscatedString(new long[] { -8041857383986085860L, -8023349524407640333L,
                    -5816313860913773789L, 3101766495545108253L, 69379390705210003L,
                    -3393244177810249917L, 7325719759973090323L }).toString());
        }

        gain = Math.min(10, Math.max(-10, gain));

        synchronized (this)
        {
            // Any real gain change requests new coefficients.
            if (this.gain != gain)
            {
                coefficientsChanged = true;
            }

            // Creates an undo event only when the gain differs from the committed baseline.
            if (lastGain != gain && createUndoEvent)
            {
                // Puts the baseline back into the field while the event fires, then updates the
                // baseline.
                this.gain = lastGain;
                fireUndoEvent(new UndoEvent(this,
                        languageObject.get(new ObfuscatedString(new long[] { 4031199330030584225L,
                                -3007726036726916009L, -8535993175785105820L }).toString())));
                lastGain = gain;
            }

            this.gain = gain;
        }
    }

    @Override
    public boolean allowsSideChaining()
    {
        // This effect takes no side-chain input.
        return (false);
    }

    @Override
    public boolean startPlay()
    {
        // Forces the first apply of a playback to rebuild the coefficients and clear the histories
        // of the active sections.
        coefficientsComputed = false;
        // Drops any pending change, because the fresh build on the first apply already covers it.
        coefficientsChanged = false;
        // Cancels any crossfade left over from the previous playback.
        transitionProgress = 1;

        return (true);
    }

    @Override
    public void stopPlay()
    {
    }

    @Override
    public boolean hasData()
    {
        // This effect holds no data of its own beyond its settings.
        return (false);
    }

    @Override
    public boolean read(ReadInterface readInterface)
    {
        synchronized (this)
        {
            float version;

            try
            {
                // The version comes first and decides whether the automation curves follow the
                // scalar fields.
                version = readInterface.readFloat();
                type = readInterface.readInt();
                slope = readInterface.readInt();
                lowFrequency = readInterface.readFloat();
                highFrequency = readInterface.readFloat();
                gain = readInterface.readFloat();
                // Only streams with a version above 4 carry the three curves. Older streams leave
                // the current curves as they are.
                if (version > 4)
                {
                    // On failure it returns false right away. The scalar fields are already loaded
                    // by then, but the baselines and coefficientsChanged are not updated.
                    if (!lowFrequencyAutomation.read(readInterface))
                    {
                        return (false);
                    }
                    if (!highFrequencyAutomation.read(readInterface))
                    {
                        return (false);
                    }
                    if (!gainAutomation.read(readInterface))
                    {
                        return (false);
                    }
                }
            }
            catch (IOException e)
            {
                // On an IOException it prints a message with the exception text and returns false.
                Debug.print(new ObfuscatedString(new long[] { 4332307642639599703L, -4684593794480672160L,
                        1845423387555501839L, 2250901047143235561L, -4303554134799804369L,
                        6859465978845523550L, -5955174509369906347L }).toString() + e);
                return (false);
            }

            // Makes the loaded values the new undo baselines, so the next undoable change is
            // measured against them.
            lastType = type;
            lastLowFrequency = lowFrequency;
            lastHighFrequency = highFrequency;
            lastGain = gain;
            // The filter follows the loaded settings, also while playing (an undo).
            coefficientsChanged = true;
        }

        return (true);
    }

    @Override
    public boolean save(WriteInterface writeInterface)
    {
        // Writes version 9, which is above 4, so read also expects the three curves. The field
        // order must stay the same as in read.
        float version = 9;

        try
        {
            writeInterface.writeFloat(version);
            writeInterface.writeInt(type);
            writeInterface.writeInt(slope);
            writeInterface.writeFloat(lowFrequency);
            writeInterface.writeFloat(highFrequency);
            writeInterface.writeFloat(gain);
            // Each curve writes its own data after the scalar fields, in the order low, high,
            // gain. The first failure stops the save.
            if (!lowFrequencyAutomation.save(writeInterface))
            {
                return (false);
            }
            if (!highFrequencyAutomation.save(writeInterface))
            {
                return (false);
            }
            if (!gainAutomation.save(writeInterface))
            {
                return (false);
            }

            return (true);
        }
        catch (IOException e)
        {
            // On an IOException it prints a message with the exception text and returns false.
            Debug.print(new ObfuscatedString(new long[] { -3318494357183131575L, 4270096063045604895L,
                    -239462529106713224L, 3800713527611786267L, -8685251939573555364L,
                    1751281593196114986L, -4217002965605100845L }).toString() + e);
            return (false);
        }
    }

    @Override
    public boolean close()
    {
        return (true);
    }

    @Override
    public void setLanguage(String languageCode)
    {
        // Stores the code and reloads the translations that later undo texts are looked up from.
        this.languageCode = languageCode;
        languageObject.loadLanguage(new ObfuscatedString(
                new long[] { 1899231958291302227L, 397446233139800107L, -3942143466933049256L }).toString(),
                languageCode);
    }

    @Override
    public int getNumAutomations()
    {
        // Matches the three cases that getAutomation serves.
        return (3);
    }

    @Override
    public Automation getAutomation(int num)
    {
        // Indices 0, 1 and 2 map to the low-frequency, high-frequency and gain curves. Any other
        // index gives null.
        switch (num)
        {
            case 0:
                return (lowFrequencyAutomation);
            case 1:
                return (highFrequencyAutomation);
            case 2:
                return (gainAutomation);
            default:
                return (null);
        }
    }

    @Override
    public void setEqual(EffectInterface objectA)
    {
        // A null argument or an effect of another class is ignored without notice.
        if (objectA == null)
        {
            return;
        }

        if (!(objectA instanceof ShelvingFilter objectB))
        {
            return;
        }

        // Copies under this object's lock so that apply never sees a mix of old and new settings.
        synchronized (this)
        {
            this.type = objectB.type;
            this.slope = objectB.slope;
            this.lowFrequency = objectB.lowFrequency;
            this.highFrequency = objectB.highFrequency;
            this.gain = objectB.gain;
            // The next apply rebuilds the coefficients directly and clears the active histories,
            // without a crossfade.
            coefficientsComputed = false;

            // The copied values become the undo baselines.
            lastType = type;
            lastLowFrequency = lowFrequency;
            lastHighFrequency = highFrequency;
            lastGain = gain;

            // Each curve copies its counterpart through Automation.setEqual.
            lowFrequencyAutomation.setEqual(objectB.lowFrequencyAutomation);
            highFrequencyAutomation.setEqual(objectB.highFrequencyAutomation);
            gainAutomation.setEqual(objectB.gainAutomation);
        }
    }

    /**
     * Computes the filter coefficients for the current settings plus the given automation offsets
     * and clears the filter histories of the active sections.
     */
    private void computeCoefficients(float sampleRate, float lowFrequencyAutomation,
                                     float highFrequencyAutomation, float gainAutomation)
    {
        double newFLow;
        double newFHigh;
        double newGain;
        double beta0;
        double beta;
        double beta2;

        // Adds the automation offsets and clamps the results. For example, a 4000 Hz base plus a
        // 30000 Hz offset gives 20000, and a 2 dB gain plus a 9 dB offset gives 10.
        newFLow = Math.max(20, Math.min(20000, lowFrequency + lowFrequencyAutomation));
        newFHigh = Math.max(20, Math.min(20000, highFrequency + highFrequencyAutomation));
        newGain = Math.max(-10, Math.min(10, gain + gainAutomation));

        // This is the bilinear-transform prewarped corner. For example, 4000 Hz at 44100 Hz gives
        // tan(0.285) ≈ 0.293, so beta0 ≈ 0.586. The corner is limited to 0.49 of the sample rate,
        // which keeps the tan argument below π/2. At 44100 Hz the 20000 Hz limit gives 1.425 rad
        // and beta0 ≈ 13.6; at 32000 Hz the corner stops at 15680 Hz.
        beta0 = 2.0 * Math.tan(Math.min(newFLow, 0.49 * sampleRate) * 2.0 * Math.PI / sampleRate / 2.0);
        // The high corner in radians per sample, without prewarping. For example, 2000 Hz at 44100
        // Hz gives about 0.285.
        beta = newFHigh * Math.PI * 2.0 / sampleRate;
        // Converts dB to a linear amplitude factor. For example, 2 dB gives about 1.259 and -10 dB
        // gives about 0.316.
        beta2 = Math.pow(10, newGain / 20.0);

        // For section i, the angle term cos((0.5 - (2i + 1) / (2 * slope)) * π) follows the
        // Butterworth pole angles. With slope 2 it is cos(π/4) ≈ 0.707; with slope 4 it is ≈ 0.383
        // for i = 0 and ≈ 0.924 for i = 1. Summing the taps at z = 1 gives a section gain of
        // beta2^(2/slope), and at z = -1 a gain of 1. The slope / 2 sections multiply out to beta2
        // at DC; for example, 2 dB with slope 4 gives 1.122 per section.
        if (type == 0)
        {
            for (int i = 0; i < (slope / 2); i++)
            {
                // The gain enters the zeros as beta2^(1/slope) on the cos term and beta2^(2/slope)
                // on beta0², so each section carries its share of the total gain.
                numerator[i][0] = (4.0 + 4.0 * Math.pow(beta2, 1.0 / slope)
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta0
                        + Math.pow(beta2, 2.0 / slope) * beta0 * beta0) / (4.0
                        + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta0
                        + beta0 * beta0);

                numerator[i][1] = (-8.0 + 2.0 * Math.pow(beta2, 2.0 / slope) * beta0 * beta0)
                        / (4.0 + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta0
                        + beta0 * beta0);

                numerator[i][2] = (4.0 - 4.0 * Math.pow(beta2, 1.0 / slope)
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta0
                        + Math.pow(beta2, 2.0 / slope) * beta0 * beta0) / (4.0
                        + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta0
                        + beta0 * beta0);

                // A second-order section uses only three taps, so the two extra delays get zero
                // weight.
                numerator[i][3] = 0.0;
                numerator[i][4] = 0.0;

                // Every tap is divided by the same normalizer, 4 + 4·cos·beta0 + beta0², which
                // makes the leading feedback tap exactly 1.
                denominator[i][0] = 1.0;
                denominator[i][1] = (-8.0 + beta0 * 2.0 * beta0)
                        / (4.0 + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI)
                        * beta0 + beta0 * beta0);
                denominator[i][2] = (4.0 - 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0
                        * slope)) * Math.PI) * beta0 + beta0 * beta0)
                        / (4.0 + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI)
                        * beta0 + beta0 * beta0);

                denominator[i][3] = 0.0;
                denominator[i][4] = 0.0;
            }
        }
        else if (type == 1)
        {
            // The mirror of type 0: the gain terms move into the normalizer and denominator.
            // Summing the taps gives a section gain of 1 at z = 1 and beta2^(2/slope) at z = -1.
            for (int i = 0; i < (slope / 2); i++)
            {
                numerator[i][0] = Math.pow(beta2, 2.0 / slope)
                        * (4.0 + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI)
                        * beta0 + beta0 * beta0) / (4.0 + 4.0 * Math.pow(beta2, 1.0 / slope)
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta0
                        + Math.pow(beta2, 2.0 / slope) * beta0 * beta0);

                // The leading factor beta2^(2/slope) scales all three feed-forward taps equally.
                numerator[i][1] = Math.pow(beta2, 2.0 / slope) * (-8.0 + beta0 * 2.0 * beta0)
                        / (4.0 + 4.0 * Math.pow(beta2, 1.0 / slope)
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta0
                        + Math.pow(beta2, 2.0 / slope) * beta0 * beta0);

                numerator[i][2] = Math.pow(beta2, 2.0 / slope) * (4.0 - 4.0 * Math.cos((0.5 - (2.0
                        * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta0 + beta0 * beta0)
                        / (4.0 + 4.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta0 + Math.pow(beta2, 2.0 / slope) * beta0 * beta0);

                numerator[i][3] = 0.0;
                numerator[i][4] = 0.0;

                // The normalizer here is 4 + 4·beta2^(1/slope)·cos·beta0 + beta2^(2/slope)·beta0²,
                // shared by all taps.
                denominator[i][0] = 1.0;
                denominator[i][1] = (-8.0 + 2.0 * Math.pow(beta2, 2.0
                        / slope) * beta0 * beta0) / (4.0 + 4.0 * Math.pow(beta2, 1.0
                        / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0
                        * slope)) * Math.PI) * beta0 + Math.pow(beta2, 2.0 / slope) * beta0 * beta0);

                denominator[i][2] = (4.0 - 4.0 * Math.pow(beta2,
                        1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta0 + Math.pow(beta2,
                        2.0 / slope) * beta0 * beta0) / (4.0 + 4.0 * Math.pow(beta2,
                        1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta0 + Math.pow(beta2, 2.0
                        / slope) * beta0 * beta0);

                denominator[i][3] = 0.0;
                denominator[i][4] = 0.0;
            }
        }
        else if (type == 2)
        {
            // Type 2 builds one fourth-order section per index from both beta0 and beta, so all
            // five taps of each row are used. The shared normalizer is 16 + 16·cos·beta + 4·(beta²
            // + 2·beta0²) + 4·cos·beta·beta0² + beta0⁴.
            for (int i = 0; i < (slope / 2); i++)
            {
                numerator[i][0] = (16.0 + 16.0 * Math.pow(beta2, 1.0
                        / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI)
                        * beta + 4.0 * (Math.pow(beta2, 2.0 / slope) * beta * beta + beta0 * 2.0 * beta0)
                        + 4.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0
                        * slope)) * Math.PI) * beta * beta0 * beta0 + beta0 * beta0 * beta0 * beta0) / (16.0
                        + 16.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta + 4.0
                        * (beta * beta + beta0 * 2.0 * beta0) + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);

                // Only the feed-forward taps carry the per-section gain factors, applied to beta;
                // the denominator below uses the plain form.
                numerator[i][1] = (-64.0 - 32.0 * Math.pow(beta2, 1.0 / slope)
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta + 8.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0
                        * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0
                        + beta0 * 4.0 * beta0 * beta0 * beta0) / (16.0
                        + 16.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        + 4.0 * (beta * beta + beta0 * 2.0 * beta0)
                        + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);

                numerator[i][2] = (96.0 - 8.0 * (Math.pow(beta2, 2.0 / slope) * beta * beta
                        + beta0 * 2.0 * beta0) + beta0 * 6.0 * beta0 * beta0 * beta0) / (16.0
                        + 16.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        + 4.0 * (beta * beta + beta0 * 2.0 * beta0)
                        + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);

                numerator[i][3] = (-64.0 + 32.0 * Math.pow(beta2, 1.0 / slope)
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI)
                        * beta - 8.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0 + beta0 * 4.0
                        * beta0 * beta0 * beta0) / (16.0 + 16.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0
                        * slope)) * Math.PI) * beta + 4.0 * (beta * beta + beta0 * 2.0 * beta0) + 4.0
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI)
                        * beta * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);

                numerator[i][4] = (16.0 - 16.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta + 4.0 * (
                        Math.pow(beta2, 2.0 / slope) * beta * beta + beta0 * 2.0 * beta0) - 4.0
                        * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta * beta0 * beta0 + beta0 * beta0
                        * beta0 * beta0) / (16.0 + 16.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta + 4.0 * (beta * beta + beta0 * 2.0 * beta0)
                        + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);

                // The feedback taps use the same polynomials as the numerator with the gain
                // factors left out.
                denominator[i][0] = 1.0;
                denominator[i][1] = (-64.0 - 32.0 * Math.cos((((0.5 - (2.0 * (i + 1) - 1) / (2.0
                        * slope))) * Math.PI)) * beta + 8.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0
                        * slope)) * Math.PI) * beta * beta0 * beta0 + beta0 * 4.0 * beta0 * beta0 * beta0)
                        / (16.0 + 16.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        + 4.0 * (beta * beta + beta0 * 2.0 * beta0) + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0
                        + beta0 * beta0 * beta0 * beta0);

                denominator[i][2] = (96.0 - 8.0 * (beta * beta
                        + beta0 * 2.0 * beta0) + beta0 * 6.0 * beta0 * beta0 * beta0) / (16.0 + 16.0
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta + 4.0
                        * (beta * beta + beta0 * 2.0 * beta0) + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0 + beta0 * beta0 * beta0
                        * beta0);

                denominator[i][3] = (-64.0 + 32.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta - 8.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta * beta0 * beta0 + beta0
                        * 4.0 * beta0 * beta0 * beta0) / (16.0 + 16.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta + 4.0 * (beta * beta + beta0 * 2.0
                        * beta0) + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI)
                        * beta * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);

                denominator[i][4] = (16.0 - 16.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta + 4.0 * (beta * beta + beta0 * 2.0 * beta0) - 4.0 * Math.cos(
                        (0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0
                        + beta0 * beta0 * beta0 * beta0) / (16.0 + 16.0 * Math.cos((0.5
                        - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta + 4.0
                        * (beta * beta + beta0 * 2.0 * beta0) + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);
            }
        }
        else if (type == 3)
        {
            // Type 3 puts the gain factors into the normalizer and feedback taps instead, and
            // first scales each feed-forward polynomial by beta2^(2/slope).
            for (int i = 0; i < (slope / 2); i++)
            {
                numerator[i][0] = Math.pow(beta2, 2.0 / slope) * (16.0 + 16.0 * Math.cos((0.5
                        - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        + 4.0 * (beta * beta + beta0 * 2.0 * beta0) + 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0
                        + beta0 * beta0 * beta0 * beta0) / (16.0 + 16.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5
                        - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        + 4.0 * (Math.pow(beta2, 2.0 / slope) * beta * beta + beta0 * 2.0 * beta0) + 4.0
                        * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);

                numerator[i][1] = Math.pow(beta2, 2.0 / slope) * (-64.0 - 32.0
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI)
                        * beta + 8.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        * beta0 * beta0 + beta0 * 4.0 * beta0 * beta0 * beta0) / (16.0
                        + 16.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta + 4.0 * (Math.pow(beta2, 2.0 / slope) * beta * beta
                        + beta0 * 2.0 * beta0) + 4.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0
                        * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0
                        + beta0 * beta0 * beta0 * beta0);

                numerator[i][2] = Math.pow(beta2, 2.0 / slope) * (96.0 - 8.0
                        * (beta * beta + beta0 * 2.0 * beta0) + beta0 * 6.0 * beta0 * beta0 * beta0) / (16.0
                        + 16.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta + 4.0 * (
                        Math.pow(beta2, 2.0 / slope) * beta * beta + beta0 * 2.0 * beta0) + 4.0
                        * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);

                numerator[i][3] = Math.pow(beta2, 2.0 / slope) * (-64.0 + 32.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta - 8.0 * Math.cos((0.5
                        - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0
                        + beta0 * 4.0 * beta0 * beta0 * beta0) / (16.0 + 16.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5
                        - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta + 4.0 * (
                        Math.pow(beta2, 2.0 / slope) * beta * beta + beta0 * 2.0 * beta0) + 4.0 * Math.pow(
                        beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);

                numerator[i][4] = Math.pow(beta2, 2.0 / slope) * (16.0 - 16.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta + 4.0 * (beta * beta + beta0 * 2.0 * beta0)
                        - 4.0 * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0 + beta0
                        * beta0 * beta0 * beta0) / (16.0 + 16.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5
                        - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta + 4.0 * (Math.pow(beta2, 2.0 / slope) * beta
                        * beta + beta0 * 2.0 * beta0) + 4.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5
                        - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);

                // Every feedback tap shares the gain-weighted normalizer with the numerator.
                denominator[i][0] = 1.0;
                denominator[i][1] = (-64.0 - 32.0 * Math.pow(beta2, 1.0
                        / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta + 8.0 * Math.pow(beta2, 1.0
                        / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta * beta0 * beta0 + beta0 * 4.0 * beta0 * beta0 * beta0) / (16.0
                        + 16.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0
                        * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        + 4.0 * (Math.pow(beta2, 2.0 / slope) * beta * beta
                        + beta0 * 2.0 * beta0) + 4.0 * Math.pow(beta2, 1.0
                        / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0
                        * slope)) * Math.PI) * beta * beta0 * beta0
                        + beta0 * beta0 * beta0 * beta0);

                denominator[i][2] = (96.0 - 8.0 * (Math.pow(beta2,
                        2.0 / slope) * beta * beta + beta0 * 2.0
                        * beta0) + beta0 * 6.0 * beta0 * beta0
                        * beta0) / (16.0 + 16.0 * Math.pow(beta2, 1.0
                        / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta
                        + 4.0 * (Math.pow(beta2, 2.0 / slope) * beta
                        * beta + beta0 * 2.0 * beta0)
                        + 4.0 * Math.pow(beta2, 1.0 / slope)
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0
                        * slope)) * Math.PI) * beta * beta0 * beta0
                        + beta0 * beta0 * beta0 * beta0);

                denominator[i][3] = (-64.0 + 32.0 * Math.pow(beta2, 1.0
                        / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta - 8.0 * Math.pow(beta2, 1.0
                        / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0
                        * slope)) * Math.PI) * beta * beta0 * beta0
                        + beta0 * 4.0 * beta0 * beta0 * beta0) / (16.0
                        + 16.0 * Math.pow(beta2, 1.0 / slope)
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope))
                        * Math.PI) * beta + 4.0 * (Math.pow(beta2, 2.0 / slope) * beta * beta + beta0 * 2.0 * beta0)
                        + 4.0 * Math.pow(beta2, 1.0 / slope)
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0
                        * slope)) * Math.PI) * beta * beta0 * beta0
                        + beta0 * beta0 * beta0 * beta0);

                denominator[i][4] = (16.0 - 16.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1)
                        / (2.0 * slope)) * Math.PI) * beta + 4.0
                        * (Math.pow(beta2, 2.0 / slope) * beta * beta + beta0 * 2.0
                        * beta0) - 4.0 * Math.pow(beta2, 1.0 / slope)
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI)
                        * beta * beta0 * beta0 + beta0
                        * beta0 * beta0 * beta0) / (16.0
                        + 16.0 * Math.pow(beta2, 1.0 / slope)
                        * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        + 4.0 * (Math.pow(beta2, 2.0 / slope) * beta * beta + beta0 * 2.0 * beta0)
                        + 4.0 * Math.pow(beta2, 1.0 / slope) * Math.cos((0.5 - (2.0 * (i + 1) - 1) / (2.0 * slope)) * Math.PI) * beta
                        * beta0 * beta0 + beta0 * beta0 * beta0 * beta0);

                // Dividing by beta2^(2/slope) removes the factor applied at the head of each type
                // 3 numerator. What remains is the plain polynomial over the gain-weighted
                // normalizer.
                numerator[i][0] = numerator[i][0] / Math.pow(beta2, 2.0 / slope);
                numerator[i][1] = numerator[i][1] / Math.pow(beta2, 2.0 / slope);
                numerator[i][2] = numerator[i][2] / Math.pow(beta2, 2.0 / slope);
                numerator[i][3] = numerator[i][3] / Math.pow(beta2, 2.0 / slope);
                numerator[i][4] = numerator[i][4] / Math.pow(beta2, 2.0 / slope);
            }
        }

        // Sections beyond slope / 2 pass their input through unchanged. The filter loop runs all
        // four sections, so a set copied into the previous-coefficient arrays at a switch keeps
        // its own section count.
        for (int i = (slope / 2); i < 4; i++)
        {
            // Clears all five taps of each unused section before making it a pass-through.
            for (int j = 0; j < 5; j++)
            {
                numerator[i][j] = 0.0;
                denominator[i][j] = 0.0;
            }
            // With a unity first tap and no feedback, section output equals section input.
            numerator[i][0] = 1.0;
            denominator[i][0] = 1.0;
        }

        // Clears the delay lines of the active sections, so the new coefficients start from rest
        // and not from state built under the old set.
        for (int i = 0; i < (slope / 2); i++)
        {
            for (int j = 0; j < 4; j++)
            {
                inputHistory1[i][j] = 0.0;
                outputHistory1[i][j] = 0.0;
                inputHistory2[i][j] = 0.0;
                outputHistory2[i][j] = 0.0;
            }
        }

        // Marks the set as built, so apply skips the initial build on later blocks.
        coefficientsComputed = true;
    }

    @Override
    public boolean apply(int[]samples, int[] sourceSamples, int stride, int channelSelection, float sampleRate,
                         double trackPosition, double effectStart, double effectEnd)
    {
        double currentPosition;
        double duration;
        double input1;
        double output1;
        double input2;
        double output2;
        double x;
        float newLowFrequency;
        float newHighFrequency;
        float newGain;
        float currentLowFrequency = 0;
        float currentHighFrequency = 0;
        float currentGain = 0;
        double previousOutput1;
        double previousInput1;
        double previousOutput2;
        double previousInput2;

        // Seconds per array element. With stride 2 at 44100 Hz, each step of i by 2 advances 2 ×
        // duration = 1/44100 s, which is one frame.
        duration = 1.0 / (sampleRate * stride);
        currentPosition = trackPosition;

        synchronized (this)
        {
            // The first block after startPlay or setEqual builds coefficients from the automation
            // offsets at the block's start. A curve that is not active contributes 0.
            if (!coefficientsComputed)
            {
                if (lowFrequencyAutomation.getIsActive())
                {
                    currentLowFrequency = lowFrequencyAutomation.getValueAt(currentPosition);
                }
                if (highFrequencyAutomation.getIsActive())
                {
                    currentHighFrequency = highFrequencyAutomation.getValueAt(currentPosition);
                }
                if (gainAutomation.getIsActive())
                {
                    currentGain = gainAutomation.getValueAt(currentPosition);
                }

                computeCoefficients(sampleRate, currentLowFrequency, currentHighFrequency, currentGain);

                // Records those offsets as the baseline for the per-frame drift test below.
                lastLowValue = currentLowFrequency;
                lastHighValue = currentHighFrequency;
                lastGainValue = currentGain;
            }

            // The whole block ends before the effect starts, so the samples are left untouched.
            // For example, 2048 elements at stride 2 and 44100 Hz cover about 0.023 s. The
            // coefficients built above stay ready for later blocks.
            if (effectStart >= 0 && trackPosition + samples.length * duration < effectStart)
            {
                return (true);
            }

            // The block starts after the effect ends, so nothing is changed. A negative effectEnd
            // means no end.
            if (effectEnd >= 0 && trackPosition > effectEnd)
            {
                return (true);
            }

            // Per-frame scratch values. The filter state lives in the history fields and carries
            // over between calls.
            input1 = 0;
            output1 = 0;
            input2 = 0;
            output2 = 0;

            previousInput1 = 0;
            previousOutput1 = 0;
            previousInput2 = 0;
            previousOutput2 = 0;

            // Walks frame by frame: samples[i] is the first channel and samples[i + 1] the second
            // when stride is above 1.
            for (int i = 0; i < samples.length; i += stride)
            {
                // Time of this frame in seconds, used both for the automation and for the effect
                // range.
                currentPosition = trackPosition + i * duration;

                // Offsets default to 0 whenever a curve is not active, so the base settings alone
                // apply.
                newLowFrequency = 0;
                if (lowFrequencyAutomation.getIsActive())
                {
                    newLowFrequency = lowFrequencyAutomation.getValueAt(currentPosition);
                }
                newHighFrequency = 0;
                if (highFrequencyAutomation.getIsActive())
                {
                    newHighFrequency = highFrequencyAutomation.getValueAt(currentPosition);
                }
                newGain = 0;
                if (gainAutomation.getIsActive())
                {
                    newGain = gainAutomation.getValueAt(currentPosition);
                }

                // Drift is only checked when no crossfade is running. Changes during a crossfade
                // are caught once it ends, because the baselines are not updated until then.
                if (transitionProgress >= 1.0f)
                {
                    // Compares base-plus-offset values as ratios in both directions against 1.014.
                    // For example, a 4000 Hz base with the last offset 0 and a new offset of 100
                    // gives 4100 / 4000 = 1.025, which triggers a rebuild; an offset of 50 gives
                    // 1.0125, which does not.
                    if ((newGain == 0 && lastGainValue != 0)
                            || (newGain != 0 && lastGainValue == 0)
                            || Math.abs(
                                    (lowFrequency + lastLowValue) / (lowFrequency + newLowFrequency)) > 1.014
                            || Math.abs(
                                    (lowFrequency + newLowFrequency) / (lowFrequency + lastLowValue)) > 1.014
                            || Math.abs(
                                    (highFrequency + newHighFrequency) / (highFrequency + lastHighValue)) > 1.014
                            || Math.abs(
                                    (highFrequency + lastHighValue) / (highFrequency + newHighFrequency)) > 1.014
                            || Math.abs((gain + newGain) / (gain + lastGainValue)) > 1.014
                            || Math.abs((gain + lastGainValue) / (gain + newGain)) > 1.014)
                    {
                        // Requests a rebuild and makes these offsets the new baseline.
                        coefficientsChanged = true;
                        lastLowValue = newLowFrequency;
                        lastHighValue = newHighFrequency;
                        lastGainValue = newGain;
                    }
                }

                // keep the old filter running and crossfade from it to the new one
                if (coefficientsChanged && transitionProgress >= 1.0f)
                {
                    // Saves the current coefficient set so the old filter can keep running during
                    // the crossfade.
                    for (int j = 0; j < numerator.length; j++)
                    {
                        for (int k = 0; k < numerator[j].length; k++)
                        {
                            previousNumerator[j][k] = numerator[j][k];
                            previousDenominator[j][k] = denominator[j][k];
                        }
                    }
                    // Hands the live histories to the old filter and starts the new filter from
                    // zero state. The old filter continues without a jump while the new one
                    // settles.
                    for (int j = 0; j < 4; j++)
                    {
                        for (int k = 0; k < 4; k++)
                        {
                            previousInputHistory1[j][k] = inputHistory1[j][k];
                            previousOutputHistory1[j][k] = outputHistory1[j][k];
                            previousInputHistory2[j][k] = inputHistory2[j][k];
                            previousOutputHistory2[j][k] = outputHistory2[j][k];

                            inputHistory1[j][k] = 0;
                            outputHistory1[j][k] = 0;
                            inputHistory2[j][k] = 0;
                            outputHistory2[j][k] = 0;
                        }
                    }

                    // Builds the new set from the offsets of this frame.
                    computeCoefficients(sampleRate, newLowFrequency, newHighFrequency, newGain);
                    coefficientsChanged = false;
                    // Starts the crossfade one step below 1. At 44100 Hz it takes about 44100
                    // frames, roughly one second, to reach zero.
                    transitionProgress = 1 - 1 / (sampleRate * 1);
                }
                // Also runs on the frame where the crossfade started, so the first blended frame
                // already weights the old filter by 1 - 2/sampleRate.
                if (transitionProgress < 1.0f)
                {
                    transitionProgress -= 1 / (sampleRate * 1);
                }
                // The crossfade ends when the weight reaches zero. From then on only the new
                // filter is heard, and the drift test and pending changes apply again.
                if (transitionProgress <= 0)
                {
                    transitionProgress = 1;
                }

                // Runs all four sections in series for every frame. Inactive sections are
                // pass-throughs, so a coefficient set built with any slope works here.
                for (int j = 0; j < 4; j++)
                {
                    if (j == 0)
                    {
                        input1 = samples[i];
                    }
                    else
                    {
                        // Section j reads what section j - 1 produced for this same frame, since
                        // that section has just written it to element [3].
                        input1 = outputHistory1[j - 1][3];
                    }
                    // Direct-form difference equation: y = b0·x + b1·x[-1] + … + b4·x[-4] -
                    // a1·y[-1] - … - a4·y[-4], with history [3] as the most recent past value.
                    output1 = (numerator[j][0] * input1 + numerator[j][1] * inputHistory1[j][3]
                                + numerator[j][2] * inputHistory1[j][2]
                                + numerator[j][3] * inputHistory1[j][1] + numerator[j][4] * inputHistory1[j][0]
                                - denominator[j][1] * outputHistory1[j][3]
                                - denominator[j][2] * outputHistory1[j][2]
                                - denominator[j][3] * outputHistory1[j][1]
                                - denominator[j][4] * outputHistory1[j][0]);
                    // Shifts the delay lines down one place and stores this frame's input and
                    // output in element [3].
                    inputHistory1[j][0] = inputHistory1[j][1];
                    inputHistory1[j][1] = inputHistory1[j][2];
                    inputHistory1[j][2] = inputHistory1[j][3];
                    inputHistory1[j][3] = input1;
                    outputHistory1[j][0] = outputHistory1[j][1];
                    outputHistory1[j][1] = outputHistory1[j][2];
                    outputHistory1[j][2] = outputHistory1[j][3];
                    outputHistory1[j][3] = output1;

                    // The old filter advances only during a crossfade. Outside one, its histories
                    // stay frozen until the next switch overwrites them.
                    if (transitionProgress < 1.0f && transitionProgress > 0.0f)
                    {
                        if (j == 0)
                        {
                            previousInput1 = samples[i];
                        }
                        else
                        {
                            previousInput1 = previousOutputHistory1[j - 1][3];
                        }

                        previousOutput1 = (previousNumerator[j][0] * previousInput1 + previousNumerator[j][1]
                                        * previousInputHistory1[j][3] + previousNumerator[j][2]
                                        * previousInputHistory1[j][2] + previousNumerator[j][3]
                                        * previousInputHistory1[j][1] + previousNumerator[j][4]
                                        * previousInputHistory1[j][0] - previousDenominator[j][1]
                                        * previousOutputHistory1[j][3] - previousDenominator[j][2]
                                        * previousOutputHistory1[j][2] - previousDenominator[j][3]
                                        * previousOutputHistory1[j][1] - previousDenominator[j][4]
                                        * previousOutputHistory1[j][0]);
                        previousInputHistory1[j][0] = previousInputHistory1[j][1];
                        previousInputHistory1[j][1] = previousInputHistory1[j][2];
                        previousInputHistory1[j][2] = previousInputHistory1[j][3];
                        previousInputHistory1[j][3] = previousInput1;
                        previousOutputHistory1[j][0] = previousOutputHistory1[j][1];
                        previousOutputHistory1[j][1] = previousOutputHistory1[j][2];
                        previousOutputHistory1[j][2] = previousOutputHistory1[j][3];
                        previousOutputHistory1[j][3] = previousOutput1;
                    }

                    // A second interleaved channel is processed only when stride is above 1. With
                    // a stride above 2, elements past i + 1 are not touched.
                    if (stride > 1)
                    {
                        if (j == 0)
                        {
                            input2 = samples[i + 1];
                        }
                        else
                        {
                            input2 = outputHistory2[j - 1][3];
                        }

                        // Same difference equation, using the second channel's own histories, so
                        // the two channels never share state.
                        output2 = (numerator[j][0] * input2
                                + numerator[j][1] * inputHistory2[j][3]
                                + numerator[j][2] * inputHistory2[j][2]
                                + numerator[j][3] * inputHistory2[j][1]
                                + numerator[j][4] * inputHistory2[j][0]
                                - denominator[j][1] * outputHistory2[j][3]
                                - denominator[j][2] * outputHistory2[j][2]
                                - denominator[j][3] * outputHistory2[j][1]
                                - denominator[j][4] * outputHistory2[j][0]);

                        inputHistory2[j][0] = inputHistory2[j][1];
                        inputHistory2[j][1] = inputHistory2[j][2];
                        inputHistory2[j][2] = inputHistory2[j][3];
                        inputHistory2[j][3] = input2;
                        outputHistory2[j][0] = outputHistory2[j][1];
                        outputHistory2[j][1] = outputHistory2[j][2];
                        outputHistory2[j][2] = outputHistory2[j][3];
                        outputHistory2[j][3] = output2;

                        // Runs the old filter on the second channel during a crossfade, as for the
                        // first.
                        if (transitionProgress < 1.0f && transitionProgress > 0.0f)
                        {
                            if (j == 0)
                            {
                                previousInput2 = samples[i + 1];
                            }
                            else
                            {
                                previousInput2 = previousOutputHistory2[j - 1][3];
                            }

                            previousOutput2 = (previousNumerator[j][0] * previousInput2
                                            + previousNumerator[j][1] * previousInputHistory2[j][3]
                                            + previousNumerator[j][2] * previousInputHistory2[j][2]
                                            + previousNumerator[j][3] * previousInputHistory2[j][1]
                                            + previousNumerator[j][4] * previousInputHistory2[j][0]
                                            - previousDenominator[j][1] * previousOutputHistory2[j][3]
                                            - previousDenominator[j][2] * previousOutputHistory2[j][2]
                                            - previousDenominator[j][3] * previousOutputHistory2[j][1]
                                            - previousDenominator[j][4] * previousOutputHistory2[j][0]);
                            previousInputHistory2[j][0] = previousInputHistory2[j][1];
                            previousInputHistory2[j][1] = previousInputHistory2[j][2];
                            previousInputHistory2[j][2] = previousInputHistory2[j][3];
                            previousInputHistory2[j][3] = previousInput2;
                            previousOutputHistory2[j][0] = previousOutputHistory2[j][1];
                            previousOutputHistory2[j][1] = previousOutputHistory2[j][2];
                            previousOutputHistory2[j][2] = previousOutputHistory2[j][3];
                            previousOutputHistory2[j][3] = previousOutput2;
                        }
                    }
                }

                // After the section loop, output1 and previousOutput1 hold section 3's result,
                // which is the full cascade. A weight of 0.75, for example, mixes 75 percent old
                // output with 25 percent new output.
                if (transitionProgress < 1.0f && transitionProgress > 0.0f)
                {
                    output1 = transitionProgress * previousOutput1 + (1 - transitionProgress) * output1;
                    if (stride > 1)
                    {
                        output2 = transitionProgress * previousOutput2 + (1 - transitionProgress) * output2;
                    }
                }

                // The first channel is written when the audio is mono or when channelSelection is
                // 0 (both) or 1.
                if (stride < 2 || channelSelection == 0 || channelSelection == 1)
                {
                    // Frames before effectStart keep their dry value, though the filter above has
                    // still advanced its histories on them.
                    if (!(currentPosition < effectStart))
                    {
                        // Fades in over the first 50 ms after effectStart. For example, 20 ms in
                        // gives x = 0.4, which mixes 60 percent dry with 40 percent filtered.
                        if (currentPosition < effectStart + 0.05)
                        {
                            x = (currentPosition - effectStart) / 0.05;
                            // Clamps to the int range before casting; -Integer.MAX_VALUE - 1
                            // equals Integer.MIN_VALUE.
                            samples[i] = (int) Math.min(Math.max((1.0 - x) * samples[i] + (x * output1),
                                    -Integer.MAX_VALUE - 1), Integer.MAX_VALUE);
                        }
                        else if (!(currentPosition < effectEnd - 0.05) && !(effectEnd < 0))
                        {
                            // Within the last 50 ms the filtered share fades out. From effectEnd
                            // onward the dry sample is kept.
                            if (currentPosition < effectEnd)
                            {
                                // For example, 10 ms before effectEnd gives x = 0.2, which leaves
                                // 20 percent of the filtered signal.
                                x = (effectEnd - currentPosition) / 0.05;
                                samples[i] = (int) Math.min(Math.max((1.0 - x) * samples[i] + (x * output1),
                                        -Integer.MAX_VALUE - 1), Integer.MAX_VALUE);
                            }
                        }
                        else
                        {
                            // Between the two fades the filtered value replaces the sample,
                            // clamped to the int range.
                            samples[i] = (int) Math.min(Math.max(output1,
                                    -Integer.MAX_VALUE - 1), Integer.MAX_VALUE);
                        }
                    }
                }

                // The second channel is written for channelSelection 0 (both) or 2, using the same
                // fades and clamping as the first.
                if (stride > 1 && (channelSelection == 0 || channelSelection == 2))
                {
                    if (!(currentPosition < effectStart))
                    {
                        if (currentPosition < effectStart + 0.05)
                        {
                            x = (currentPosition - effectStart) / 0.05;
                            samples[i + 1] = (int) Math.min(Math.max((1.0 - x) * samples[i + 1]
                                            + (x * output2),
                                    -Integer.MAX_VALUE - 1), Integer.MAX_VALUE);
                        }
                        else if (!(currentPosition < effectEnd - 0.05) && !(effectEnd < 0))
                        {
                            if (currentPosition < effectEnd)
                            {
                                x = (effectEnd - currentPosition) / 0.05;
                                samples[i + 1] = (int) Math.min(Math.max((1.0 - x) * samples[i + 1]
                                                + (x * output2),
                                        -Integer.MAX_VALUE - 1), Integer.MAX_VALUE);
                            }
                        }
                        else
                        {
                            samples[i + 1] = (int) Math.min(Math.max(output2,
                                    -Integer.MAX_VALUE - 1), Integer.MAX_VALUE);
                        }
                    }
                }
            }

            // Reports success, including for blocks that were only partly inside the effect range.
            return (true);
        }
    }
}
