/*
 * Reverb effect that runs blocks of interleaved integer audio through a damped comb filter, a
 * pre-delayed early-reflection tap and three delay stages of all-pass form, then mixes the result
 * with the dry input. Seven parameters each have a base value, set through clamping setters that
 * can record undo events, and an Automation whose value at a given time apply adds to that base.
 * apply keeps per-block histories across calls in ring buffers and a Vector, reads earlier blocks
 * at fixed or parameter-derived delays, and drops the oldest blocks at its end. startPlay resets
 * those histories and the delay and filter setup, which apply then recomputes on its next call.
 * save and read share one field order for the parameters and automations.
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

/**
 * Extends Undo so each setter can report a change through fireUndoEvent. The parameter fields are
 * package-visible, and setEqual reads them directly from another instance.
 */
public class SimpleReverb extends Undo implements AutomationOwnerInterface, EffectInterface{
    /**
     * Pre-delay in seconds, kept within 0 to 0.5 by setPreDelay and apply. apply multiplies it by
     * sampleRate and nChannels to get a delay counted in interleaved values.
     */
    float preDelay=0.05f;
    float earlyLevel=0.75f;
    /**
     * Decay setting kept within 0 to 1 and used as a divisor in apply's feedback formula. At 0 the
     * quotient is infinite, exp returns 0, and the all-pass stages reduce to pure delays.
     */
    float decayTime=1;
    /**
     * Modulation in -1 to 1, which apply turns into the length of the last delay stage.
     */
    float modulation=0;
    /**
     * Room size in 0 to 1. A value of 0.5 gives a room factor of exactly 1 in apply, so both
     * filter halves stay unscaled.
     */
    float roomSize=0.5f;
    /**
     * Dry and wet gains in 0 to 1, both set to 1 by the constructor. apply multiplies the input
     * and the reverb signal by them.
     */
    float dryMix;
    float wetMix;
    /**
     * One Automation per parameter. apply scales its value at a given time, adds it to the
     * matching base field and clamps the sum to that field's range. The seven are saved, read and
     * copied in this declared order.
     */
    private Automation preDelayAutomation;
    private Automation earlyLevelAutomation;
    private Automation decayAutomation;
    private Automation modulationAutomation;
    private Automation roomSizeAutomation;
    private Automation dryMixAutomation;
    private Automation wetMixAutomation;

    /**
     * Indices of the mix automations in getAutomation. The other five use the plain literals 0 to
     * 4 there.
     */
    public final static byte AUTOMATION_DRYMIX=5;
    public final static byte AUTOMATION_WETMIX=6;

    /**
     * Delay lengths of the second and first all-pass stages, counted in interleaved values. They
     * are set on the first apply after startPlay.
     */
    private transient int shortDelaySamples=1;
    private transient int longDelaySamples=1;
    /**
     * False after startPlay until apply has computed the two delay lengths.
     */
    private transient boolean initialized=false;
    /**
     * Low-pass and high-pass taps of the comb stage, combLength long. They are refilled whenever
     * filtersReady is false, and reallocated only when the length changes.
     */
    private transient float[] dampingLow=null;
    private transient float[] dampingHigh=null;
    /**
     * Tap count of the comb stage. It is always odd and is about sampleRate/500.
     */
    private transient int combLength=0;
    /**
     * Cleared by startPlay and setEqual so that apply rebuilds the taps on its next call.
     */
    private transient boolean filtersReady=false;
    /**
     * History of input blocks read by the comb stage. write adds each block, and discard is called
     * to drop blocks the comb no longer reaches.
     */
    private transient com.evdelor.oreffectpack.IntRingBuffer delayLine=new com.evdelor.oreffectpack.IntRingBuffer();
    /**
     * History of comb output blocks, one float array per apply call. The early-reflection tap
     * reads it back at the pre-delay, and remove(0) trims it.
     */
    private transient Vector combOutputs=new Vector(0);
    /**
     * Histories of the later stages. delayLineOne holds early reflections, delayLineTwo the first
     * all-pass output, delayLineFour the second, and delayLineFive the last, which hasData checks.
     */
    private transient com.evdelor.oreffectpack.FloatRingBuffer delayLineOne=new com.evdelor.oreffectpack.FloatRingBuffer();
    private transient com.evdelor.oreffectpack.FloatRingBuffer delayLineTwo=new com.evdelor.oreffectpack.FloatRingBuffer();
    private transient com.evdelor.oreffectpack.FloatRingBuffer delayLineThree=new com.evdelor.oreffectpack.FloatRingBuffer();
    private transient com.evdelor.oreffectpack.FloatRingBuffer delayLineFour=new com.evdelor.oreffectpack.FloatRingBuffer();
    private transient com.evdelor.oreffectpack.FloatRingBuffer delayLineFive=new com.evdelor.oreffectpack.FloatRingBuffer();
    
    /**
     * Value each parameter had at its last recorded change. The setters compare against these to
     * decide whether to fire an undo event, and read and setEqual resynchronize them.
     */
    private transient float lastPreDelay;
    private transient float lastEarlyLevel;
    private transient float lastDecayTime;
    private transient float lastModulation;
    private transient float lastRoomSize;
    private transient float lastDryMix;
    private transient float lastWetMix;

    private transient String language;
    /**
     * Looks up the translated titles of the automations and undo events for the current language.
     */
    transient LanguageObject translator;

    /**
     * exp(LOG_TEN*x) gives 10 to the power x, and exp(LOG_THOUSANDTH*x) gives 0.001 to the power
     * x. apply builds its room factor and feedback from these.
     */
    private static final double LOG_TEN=Math.log(10.0);
    private static final double LOG_THOUSANDTH=Math.log(0.001);
    
    /**
     * Sets default gains and copies every base value into its last* field, so the first setter
     * call compares against the defaults. It then loads the language and builds the seven
     * automations with their display ranges.
     */
    public SimpleReverb(){
        dryMix=1;
        wetMix=1;
        this.lastPreDelay=preDelay;
        this.lastEarlyLevel=earlyLevel;
        this.lastDecayTime=decayTime;
        this.lastModulation=modulation;
        this.lastRoomSize=roomSize;
        this.lastDryMix=dryMix;
        this.lastWetMix=wetMix;
        language=new ObfuscatedString(new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
        // The translator has to be loaded before the titles below are looked up through it.
        translator=new LanguageObject();
        translator.loadLanguage(new ObfuscatedString(new long[]{6718135343172724805L,-8347293406494087874L,-6615548201776226662L}).toString(),language);
        
        preDelayAutomation=new Automation();
        preDelayAutomation.setTitle(translator.get(new ObfuscatedString(new long[]{3938449099094787665L,-5423160129902954319L,-8530443762626472305L}).toString()));
        // ±500 fits the 0.001 scale apply uses, so a full automation swing moves the pre-delay by
        // 0.5 s, the whole clamped range.
        preDelayAutomation.setMinimum(-500);
        preDelayAutomation.setMaximum(500);
        preDelayAutomation.setDisplayLabel("ms");
        preDelayAutomation.setDisplayDecimals(0);
        
        earlyLevelAutomation=new Automation();
        earlyLevelAutomation.setTitle(translator.get(new ObfuscatedString(new long[]{-4838050945920798598L,5747910170326615670L,6828297516106883108L,5881213507999835543L}).toString()));
        earlyLevelAutomation.setMinimum(-100);
        earlyLevelAutomation.setMaximum(100);
        earlyLevelAutomation.setDisplayLabel("%");
        earlyLevelAutomation.setDisplayDecimals(0);
        
        decayAutomation=new Automation();
        decayAutomation.setTitle(translator.get(new ObfuscatedString(new long[]{-3745735147815780282L,-7658562918417995473L,-8716680647292948318L}).toString()));
        // ±1000 becomes ±1 after apply's 0.001 scale, which spans the full 0 to 1 decay range.
        decayAutomation.setMinimum(-1000);
        decayAutomation.setMaximum(1000);
        decayAutomation.setDisplayLabel("ms");
        decayAutomation.setDisplayDecimals(0);
        
        modulationAutomation=new Automation();
        modulationAutomation.setTitle(translator.get(new ObfuscatedString(new long[]{-4973914420450480690L,6021978507036994678L,2852542595239620451L,6075392444473739916L}).toString()));
        modulationAutomation.setMinimum(-100);
        modulationAutomation.setMaximum(100);
        modulationAutomation.setDisplayLabel("%");
        modulationAutomation.setDisplayDecimals(0);
        
        roomSizeAutomation=new Automation();
        roomSizeAutomation.setTitle(translator.get(new ObfuscatedString(new long[]{2943424399497539034L,-3891856577281373032L,2744433922310903052L,1177143259645232094L}).toString()));
        // Percent automations map ±100 to ±1 through apply's 0.01 scale.
        roomSizeAutomation.setMinimum(-100);
        roomSizeAutomation.setMaximum(100);
        roomSizeAutomation.setDisplayLabel("%");
        roomSizeAutomation.setDisplayDecimals(0);
        
        dryMixAutomation=new Automation();
        dryMixAutomation.setTitle(translator.get(new ObfuscatedString(new long[]{9034513106995050075L,-5073330487352237404L,-5828196307010865277L}).toString()));
        dryMixAutomation.setMinimum(-100);
        dryMixAutomation.setMaximum(100);
        dryMixAutomation.setDisplayLabel("%");
        dryMixAutomation.setDisplayDecimals(0);
        
        wetMixAutomation=new Automation();
        wetMixAutomation.setTitle(translator.get(new ObfuscatedString(new long[]{181156500151055412L,-9127717109771583858L,-6011104597248935609L}).toString()));
        wetMixAutomation.setMinimum(-100);
        wetMixAutomation.setMaximum(100);
        wetMixAutomation.setDisplayLabel("%");
        wetMixAutomation.setDisplayDecimals(0);
    }
    
    /**
     * Out-of-range input is reported through Debug.print and then clamped rather than rejected.
     * For example, 0.8 becomes 0.5 and -0.1 becomes 0.
     */
    public final void setPreDelay(float preDelay,boolean addUndoEvent){
        if(preDelay<0 || preDelay>0.5f)Debug.print(new ObfuscatedString(new long[]{-6467708645018901838L,-7118348746901934523L,2910556479389175751L,-1682053373480657068L,6843923302594056376L,-9012110219150886233L,6439349359356997330L,-1990850164308254012L}).toString());
        preDelay=Math.max(0,Math.min(0.5f,preDelay));
        synchronized(this){
            // An undo event fires only for a real change with addUndoEvent set. The field is set
            // back to the previous recorded value while the event is created and fired.
            // lastPreDelay advances only here, so changes made with addUndoEvent false are still
            // compared against the older recorded value.
            if(preDelay!=lastPreDelay){
                if(addUndoEvent){
                    this.preDelay=lastPreDelay;
                    super.fireUndoEvent(new UndoEvent(this,translator.get(new ObfuscatedString(new long[]{8512387255486903546L,-3683433795756860597L,-517668699480435934L,3881031526609972557L}).toString())));
                    lastPreDelay=preDelay;
                }
            }
            // Runs in every case, so the new value is kept whether or not an event fired.
            this.preDelay=preDelay;
        }
    }
    
    /**
     * Follows the same clamp, compare and undo steps as setPreDelay, over the range 0 to 1.
     */
    public final void setEarlyLevel(float earlyLevel,boolean addUndoEvent){
        if(earlyLevel<0 || earlyLevel>1)Debug.print(new ObfuscatedString(new long[]{477098869296697621L,-3071061796479287059L,-506830825226379047L,4671344300468840183L,-6144753763818746183L,5358922988587238005L,1188663034945195792L,-7276476833111320099L,6120781576824586892L}).toString());
        earlyLevel=Math.max(0,Math.min(1,earlyLevel));
        synchronized(this){
            if(earlyLevel!=lastEarlyLevel){
                if(addUndoEvent){
                    this.earlyLevel=lastEarlyLevel;
                    super.fireUndoEvent(new UndoEvent(this,translator.get(new ObfuscatedString(new long[]{562370098934812953L,-2749472880425890767L,1428740150330901126L,495331535448927249L}).toString())));
                    lastEarlyLevel=earlyLevel;
                }
            }
            this.earlyLevel=earlyLevel;
        }
    }
    
    /**
     * Follows the same pattern over 0 to 1. A value of 0 is accepted and gives zero feedback in
     * apply.
     */
    public final void setDecayTime(float decayTime,boolean addUndoEvent){
        if(decayTime<0 || decayTime>1)Debug.print(new ObfuscatedString(new long[]{-4291355165409755133L,-3677492411030933598L,5751793482981354444L,-9086828522963969054L,-9096693980045299813L,2083962129416831312L,3690908581258399236L,141729637607850528L}).toString());
        decayTime=Math.max(0,Math.min(1,decayTime));
        synchronized(this){
            if(decayTime!=lastDecayTime){
                if(addUndoEvent){
                    this.decayTime=lastDecayTime;
                    super.fireUndoEvent(new UndoEvent(this,translator.get(new ObfuscatedString(new long[]{556136035210648000L,4603813534993150214L,-5129329467978102307L,-4551254508384745745L}).toString())));
                    lastDecayTime=decayTime;
                }
            }
            this.decayTime=decayTime;
        }
    }
    
    /**
     * Follows the same pattern, but unlike the other setters the range is -1 to 1.
     */
    public final void setModulation(float modulation,boolean addUndoEvent){
        if(modulation<-1 || modulation>1)Debug.print(new ObfuscatedString(new long[]{-3362947653285592247L,-3236692606018026852L,-4988155205972773072L,-2763906754490664410L,-6937314182599845341L,3121390514639984270L,6928803712665791002L,2466112985868554481L,7824948583377734229L}).toString());
        modulation=Math.max(-1,Math.min(1,modulation));
        synchronized(this){
            if(modulation!=lastModulation){
                if(addUndoEvent){
                    this.modulation=lastModulation;
                    super.fireUndoEvent(new UndoEvent(this,translator.get(new ObfuscatedString(new long[]{-6595258990041743073L,4044426112191981880L,3113416772199002846L,8062178697315346700L}).toString())));
                    lastModulation=modulation;
                }
            }
            this.modulation=modulation;
        }
    }
    
    /**
     * Follows the same clamp, compare and undo steps over 0 to 1.
     */
    public final void setRoomSize(float roomSize,boolean addUndoEvent){
        if(roomSize<0 || roomSize>1)Debug.print(new ObfuscatedString(new long[]{2388094961752746952L,-6645576339605263761L,-2022134975176488930L,1981629154849010502L,148667699395424354L,-1917273411059063229L,-2879811226257742966L,2694134646519847368L,-4211913671131552217L}).toString());
        roomSize=Math.max(0,Math.min(1,roomSize));
        synchronized(this){
            if(roomSize!=lastRoomSize){
                if(addUndoEvent){
                    this.roomSize=lastRoomSize;
                    super.fireUndoEvent(new UndoEvent(this,translator.get(new ObfuscatedString(new long[]{9187803766882901549L,3993759519960054746L,4082688849449819011L,5662914270253923596L}).toString())));
                    lastRoomSize=roomSize;
                }
            }
            this.roomSize=roomSize;
        }
    }

    /**
     * sets dry mix value of the effect (between 0-1)
     */
    public void setDryMix(float dryMix, boolean addUndoEvent){
        // Out-of-range values are reported and clamped, then handled as in setPreDelay.
        if(dryMix<0 || dryMix>1)Debug.print(new ObfuscatedString(new long[]{8714250679801543535L,877532479905271952L,439885663630282252L,-2641593681601857479L,6589203041470857395L,8403798430873444581L,8464972068523012890L,-6405092552952448612L}).toString());
        dryMix=Math.min(1,Math.max(0,dryMix));
        synchronized(this){
            if(lastDryMix!=dryMix){
                if(addUndoEvent){
                    this.dryMix=lastDryMix;
                    super.fireUndoEvent(new UndoEvent(this,translator.get(new ObfuscatedString(new long[]{5142679593558286909L,8036250410631480603L,-9061625893807900931L,7843558678280761905L}).toString())));
                    lastDryMix=dryMix;
                }
            }
            this.dryMix=dryMix;
        }
    }
    
    /**
     * sets wet mix level of the effect (between 0-1)
     */
    public void setWetMix(float wetMix,boolean addUndoEvent){
        // Mirrors setDryMix for the wet gain, including the rule that lastWetMix moves only on
        // recorded changes.
        if(wetMix<0 || wetMix>1)Debug.print(new ObfuscatedString(new long[]{2910907738949363868L,-3684979956360031046L,6032821041503579848L,7016613769127489029L,4272196237838476420L,7114146872242135731L,-7681888907110736180L,3716787651441383762L}).toString());
        wetMix=Math.min(1,Math.max(0,wetMix));
        synchronized(this){
            if(lastWetMix!=wetMix){
                if(addUndoEvent){
                    this.wetMix=lastWetMix;
                    super.fireUndoEvent(new UndoEvent(this,translator.get(new ObfuscatedString(new long[]{173498798233271949L,6148032658061838192L,-615574790449407158L,-6615488872667220513L}).toString())));
                    lastWetMix=wetMix;
                }
            }
            this.wetMix=wetMix;
        }
    }

    @Override
    public int getNumAutomations(){
        // Must match the cases in getAutomation, which cover indices 0 to 6.
        return 7;
    }
    
    @Override
    public Automation getAutomation(int automationIndex){
        switch(automationIndex){
            case 0:return preDelayAutomation;
            case 1:return earlyLevelAutomation;
            case 2:return decayAutomation;
            case 3:return modulationAutomation;
            case 4:return roomSizeAutomation;
            case AUTOMATION_DRYMIX:return dryMixAutomation;
            case AUTOMATION_WETMIX:return wetMixAutomation;
        }
        // Any index outside 0 to 6 returns null.
        return null;
    }
    
    /**
     * returns always false
     */
    @Override
    public boolean allowsSideChaining() {
        return false;
    }
    
    /**
     * Writes a version float, then the parameters with decayTime written a second time, then each
     * automation. The first automation that fails stops the write and returns false. An
     * IOException is reported and also returns false.
     */
    public boolean save(WriteInterface os){
        try{
            // read compares this version with 3 to decide whether the mix values and automations
            // follow.
            os.writeFloat(9f);//version
            os.writeFloat(preDelay);
            os.writeFloat(earlyLevel);
            os.writeFloat(decayTime);
            os.writeFloat(modulation);
            // This second decayTime slot sits where read expects it, so both methods must keep the
            // same order.
            os.writeFloat(decayTime);
            os.writeFloat(roomSize);
            os.writeFloat(dryMix);
            os.writeFloat(wetMix);
            if(!preDelayAutomation.save(os))return false;
            if(!earlyLevelAutomation.save(os))return false;
            if(!decayAutomation.save(os))return false;
            if(!modulationAutomation.save(os))return false;
            if(!roomSizeAutomation.save(os))return false;
            if(!dryMixAutomation.save(os))return false;
            if(!wetMixAutomation.save(os))return false;
        }catch(IOException e){
            Debug.print(new ObfuscatedString(new long[]{7117428622013827186L,-7147660256020102632L,-4577374208288158559L,-1355817878749134051L,-4611790538517941360L,-4861636431163512406L}).toString()+e);
            return false;
        }
        return true;
    }
    
    /**
     * Reads the layout that save writes. Data with a version of 3 or less ends after roomSize, so
     * dryMix, wetMix and the automations keep their current values.
     */
    public boolean read(ReadInterface is){
        synchronized(this){
            try{
                float version=is.readFloat();
                preDelay=is.readFloat();
                earlyLevel=is.readFloat();
                decayTime=is.readFloat();
                modulation=is.readFloat();
                // The second decayTime read overwrites the first, matching the duplicate slot that
                // save writes.
                decayTime=is.readFloat();
                roomSize=is.readFloat();
                if(version>3){
                    dryMix=is.readFloat();
                    wetMix=is.readFloat();
                    if(!preDelayAutomation.read(is))return false;
                    if(!earlyLevelAutomation.read(is))return false;
                    if(!decayAutomation.read(is))return false;
                    if(!modulationAutomation.read(is))return false;
                    if(!roomSizeAutomation.read(is))return false;
                    if(!dryMixAutomation.read(is))return false;
                    if(!wetMixAutomation.read(is))return false;
                }
            }catch(IOException e){
                Debug.print(new ObfuscatedString(new long[]{-8802598776975321300L,7094824264050149535L,5016441885246129826L,8328879837778620410L,-5677566683594118935L,8097283404460465672L}).toString()+e);
                return false;
            }
        }
        // Reached only on success. Aligning the last* values here makes the next setter compare
        // against the loaded state rather than the state before loading.
        this.lastPreDelay=preDelay;
        this.lastEarlyLevel=earlyLevel;
        this.lastDecayTime=decayTime;
        this.lastModulation=modulation;
        this.lastRoomSize=roomSize;
        this.lastDryMix=dryMix;
        this.lastWetMix=wetMix;
        return true;
    }

    @Override
    public boolean close() {
        return true;
    }
    
    
    @Override
    public boolean startPlay() {
        // Clears every history and both setup flags. The next apply then recomputes the delay
        // lengths and filter taps for whatever sample rate and channel count it receives.
        delayLine.reset();
        combOutputs.setSize(0);
        delayLineOne.reset();
        delayLineTwo.reset();
        delayLineThree.reset();
        delayLineFour.reset();
        delayLineFive.reset();
        initialized=false;
        filtersReady=false;
        return true;
    }
    
    @Override
    public void stopPlay() {
    }

    /**
     * returns true if effect effects more data than was fed to it. This is more than 0 seconds for ie reverberators
     */
    @Override
    public boolean hasData() {
        // True while the last stage still holds any block.
        if(delayLineFive.available()>0)return true;
        return false;
    }
    
    /**
     * sets language of the effect
     */
    public void setLanguage(String language) {
        // Reloads the translator. Titles already set on the automations are not changed here.
        this.language=language;
        translator.loadLanguage(new ObfuscatedString(new long[]{6718135343172724805L,-8347293406494087874L,-6615548201776226662L}).toString(),language);
    }

    @Override
    public void setEqual(EffectInterface effectInterface) {
        // Null and instances of other classes are ignored, leaving this effect unchanged.
        if(effectInterface==null)return;
        if(!(effectInterface instanceof SimpleReverb))return;
        SimpleReverb sr=(SimpleReverb) effectInterface;
        synchronized(this){
            preDelay=sr.preDelay;
            earlyLevel=sr.earlyLevel;
            decayTime=sr.decayTime;
            modulation=sr.modulation;
            roomSize=sr.roomSize;
            dryMix=sr.dryMix;
            wetMix=sr.wetMix;
            // Makes apply rebuild the filter taps on its next call.
            filtersReady=false;
            // The last* values follow the copied ones, so undo comparisons start from the new
            // state.
            this.lastPreDelay=preDelay;
            this.lastEarlyLevel=earlyLevel;
            this.lastDecayTime=decayTime;
            this.lastModulation=modulation;
            this.lastRoomSize=roomSize;
            this.lastDryMix=dryMix;
            this.lastWetMix=wetMix;
            preDelayAutomation.setEqual(sr.preDelayAutomation);
            earlyLevelAutomation.setEqual(sr.earlyLevelAutomation);
            decayAutomation.setEqual(sr.decayAutomation);
            modulationAutomation.setEqual(sr.modulationAutomation);
            roomSizeAutomation.setEqual(sr.roomSizeAutomation);
            dryMixAutomation.setEqual(sr.dryMixAutomation);
            wetMixAutomation.setEqual(sr.wetMixAutomation);
        }
    }

    @Override
    public boolean apply(int[] samples, int[] sidechain, int nChannels, int numStreams, float sampleRate, double offsetFromTrackBegin, double startTime, double endTime){
        float[] combOutput;
        float length;
        // This is the time per interleaved value, not per frame. At 44100 Hz stereo, i=2 adds
        // 2/88200 s, which is 1/44100 s or one frame.
        double samplePeriod=1.0/(sampleRate*nChannels);
        // The history counts in blocks of one length, so a shorter block (the last one of a file)
        // is run padded with silence to that length.
        synchronized(this){
            // delayLine.data[0].length is taken as the stored block length. The call recurses once
            // with the padded copy, and Java's reentrant monitor lets it take this lock again.
            // Only the first samples.length results are copied back.
            if(delayLine.available()>0 && samples.length<delayLine.data[0].length){
                int[] padded=new int[delayLine.data[0].length];
                System.arraycopy(samples,0,padded,0,samples.length);
                apply(padded,sidechain,nChannels,numStreams,sampleRate,offsetFromTrackBegin,startTime,endTime);
                System.arraycopy(padded,0,samples,0,samples.length);
                return true;
            }
        }
        if(!initialized){
            // Delay lengths are set once per play, because startPlay clears initialized. They are
            // stored already multiplied by nChannels; 3 ms at 44100 Hz is 132 frames before
            // adjustDelayLength.
            shortDelaySamples=FilterMath.adjustDelayLength((int)(sampleRate*3e-3f))*nChannels;
            // 17 ms at 44100 Hz is 749 frames before adjustDelayLength, and stereo doubles the
            // result.
            longDelaySamples=FilterMath.adjustDelayLength((int)(sampleRate*17e-3f))*nChannels;
            initialized=true;
        }
        synchronized(this){
            if(!filtersReady){
                float sfreq=sampleRate;
                // This gives sampleRate/500 taps. For example, 4/(2000/44100) = 88.2, which
                // truncates to 88 and is then made odd as 89.
                this.combLength=(int)(4.0/(2000f/sfreq));
                if(this.combLength%2!=1)this.combLength++;
                if(dampingLow==null)dampingLow=new float[this.combLength];
                if(dampingLow.length!=this.combLength)dampingLow=new float[this.combLength];
                if(dampingHigh==null)dampingHigh=new float[this.combLength];
                if(dampingHigh.length!=this.combLength)dampingHigh=new float[this.combLength];
                FilterMath.lowPass(dampingLow,4e3f,sfreq);
                FilterMath.highPass(dampingHigh,4e3f,sfreq);
                filtersReady=true;
            }
            // Minimum history span in values. At 44100 Hz it is at least 22050, from the
            // sampleRate/2 term.
            length=Math.max(Math.max(longDelaySamples,combLength),sampleRate/2f);//half sec minimum length
            //length in blocks of sample block length, with 4 extra blocks
            int blocks=Math.round(length*nChannels/samples.length)+4;
            // The skip happens before the input is stored, so blocks returned here leave every
            // history unchanged. A 1024-value stereo block at 44100 Hz spans about 11.6 ms of t.
            if(startTime>=0 && (offsetFromTrackBegin+samples.length*samplePeriod+combLength/sampleRate)<startTime)return true;//sound ends too early
            // Blocks starting more than decayTime plus preDelay seconds after endTime are passed
            // through unchanged. A negative endTime disables this test.
            if(endTime>=0 && offsetFromTrackBegin>endTime+decayTime+preDelay)return true;//reverb tail will end too early
            Math.exp(LOG_TEN*(roomSize*10f-5f)/25.0);
            // feedback raised to the power decayTime/0.023 equals 0.001. Decay 1 gives about 0.853
            // and k2 about 0.597. The all-pass loops recompute both per frame with automation
            // applied.
            float feedback=(float)Math.exp(LOG_THOUSANDTH*0.023f/decayTime);
            float k2=(float)(feedback*0.7);
            float early;
            // Called for every processed block with the current block count and length.
            delayLine.allocate(blocks,samples.length);
            delayLine.write(samples);
            combOutput=new float[samples.length];
            int blockIndex=delayLine.available()-1;
            // Walks back combLength frames from the start of the newest block. For example, 89
            // taps in stereo with 1024-value blocks give -178, which becomes offset 846 in the
            // block before the newest.
            int blockOffset=-combLength*nChannels;
            while(blockOffset<0){
                blockOffset+=samples.length;
                blockIndex--;
            }
            //drop the blocks before the first one the comb filter reads
            for(;blockIndex>0;blockIndex--)delayLine.discard();
            // For each frame the inner loop sums the combLength frames just before it, crossing
            // block edges. In frame terms, output frame k uses input frames k-combLength to k-1.
            for(int i=0;i<samples.length;i+=nChannels,blockOffset+=nChannels){
                double t = offsetFromTrackBegin + (i * samplePeriod);
                float roomSizeFloat=0f;
                if(roomSizeAutomation.getIsActive()){
                    roomSizeFloat=0.01f*roomSizeAutomation.getValueAt(t);
                }
                // Base value plus automation percent, clamped. For example, 0.5 plus 20 gives 0.7.
                roomSizeFloat = Math.min(1, Math.max(0, roomSize + roomSizeFloat));
                // Computes 10 to the power (10r-5)/25. r=0 gives about 0.631, 0.5 gives 1, and 1
                // gives about 1.585.
                float roomSizeInput=(float)Math.exp(LOG_TEN * (10f * roomSizeFloat - 5.0f) / 25.0);
                if(blockOffset>=samples.length){
                    blockIndex++;
                    blockOffset=0;
                }
                int blockIndexBackup=blockIndex;
                int blockOffsetBackup=blockOffset;
                int[] sample=null;
                // With too little history blockIndex is negative and sample stays null. Those taps
                // then add nothing until the window reaches a stored block.
                if(blockIndex>=0 && blockIndex<delayLine.available()){
                    sample=delayLine.peek(blockIndex);
                }
                float upL=0f;
                float upR=0f;
                float upQuiteRight;
                for(int j=0;j<combLength;j++,blockOffsetBackup+=nChannels){
                    if(blockOffsetBackup>=samples.length){
                        blockIndexBackup++;
                        if(blockIndexBackup>=0 && blockIndexBackup<delayLine.available()){
                            sample=delayLine.peek(blockIndexBackup);
                        }
                        blockOffsetBackup=0;
                    }
                    if(sample!=null){//cant filter start
                        // Low-pass taps are multiplied by the room factor and high-pass taps
                        // divided by it. At factor 1.585 the low band is weighted about 2.5 times
                        // more than the high band relative to factor 1.
                        upL+=(sample[blockOffsetBackup]*dampingLow[j]*roomSizeInput);
                        upL+=((sample[blockOffsetBackup]*dampingHigh[j])/roomSizeInput);
                        if(nChannels>1){
                            upQuiteRight=(sample[blockOffsetBackup+1]*dampingLow[j]*roomSizeInput);
                            upR+=upQuiteRight;
                            upR+=((sample[blockOffsetBackup+1]*dampingHigh[j])/roomSizeInput);
                        }
                    }
                }
                // Sums are clamped to the int range but stored as float.
                combOutput[i]=Math.max(Math.min(upL,Integer.MAX_VALUE),Integer.MIN_VALUE);
                if(nChannels>1){
                    combOutput[i+1]=Math.max(Math.min(upR,Integer.MAX_VALUE),Integer.MIN_VALUE);
                }
            }
            // Adds this block's comb output as the newest history entry for the pre-delay read
            // below.
            combOutputs.add(combOutput);
            // Stays zero wherever the pre-delayed position lies before any stored comb block.
            float[] earlyReflections=new float[samples.length];//audio to be for delayLineOne
            float preDelayFloat = 0f;
            if(preDelayAutomation.getIsActive()){
                preDelayFloat=0.001f*preDelayAutomation.getValueAt(offsetFromTrackBegin);
            }
            // Pre-delay automation is read once per block at offsetFromTrackBegin, not per frame.
            preDelayFloat=Math.max(Math.min(0.5f,preDelay+preDelayFloat),0f);
            blockIndex=combOutputs.size()-1;
            float value;
            float[] now;
            float[] workNow;
            int indexEarlyReflections;
            // For example, 0.05 s plus an automation value of 200 gives 0.25 s, which is 22050
            // values at 44100 Hz stereo. The loop below lowers odd counts to a multiple of
            // nChannels so the channels stay aligned.
            int preDelaySamples=(int)(preDelayFloat*sampleRate*nChannels);
            while(preDelaySamples>0 && (preDelaySamples%nChannels)!=0)preDelaySamples--;
            //amount so we get early reflections from past at given preDelay
            blockOffset=-Math.max(preDelaySamples,0);//we start early on, and later we take more from less earlier blocks
            // Moves back whole comb blocks until the offset falls inside one.
            while(blockOffset<0){
                //set last block
                blockOffset+=combOutput.length;
                blockIndex--;
            }
            //from here on the first block read for the early reflections
            preDelaySamples=blockIndex;
            for(int i=0;i<combOutput.length;i+=nChannels,blockOffset+=nChannels){
                double t = offsetFromTrackBegin + (i * samplePeriod);
                float earlyLevelFloat=0f;
                if(earlyLevelAutomation.getIsActive()){
                    earlyLevelFloat=0.01f*earlyLevelAutomation.getValueAt(t);
                }
                // Early level is the base plus automation percent, clamped to 0 to 1.
                earlyLevelFloat=Math.min(1,Math.max(0,earlyLevel+earlyLevelFloat));
                if(blockOffset>=combOutput.length){
                    blockIndex++;
                    blockOffset=0;
                }
                // Each value is the comb output from preDelay earlier, multiplied by the early
                // level.
                if(blockIndex>=0){
                    now=(float[])combOutputs.get(blockIndex);
                    indexEarlyReflections=i;
                    value=now[blockOffset]*earlyLevelFloat;
                    earlyReflections[indexEarlyReflections]=value;
                    if(nChannels>1){
                        indexEarlyReflections++;
                        value=now[blockOffset+1]*earlyLevelFloat;
                        earlyReflections[indexEarlyReflections]=value;
                    }
                }
            }
            // The early reflections become the newest delayLineOne entry, which the first all-pass
            // stage reads at a delay of longDelaySamples.
            delayLineOne.allocate(blocks,samples.length);
            delayLineOne.write(earlyReflections);
            // A zero block is appended to delayLineTwo so the stage's own output history has an
            // entry for this block. The loop writes into the array that peek returns for that
            // entry.
            now=new float[samples.length];
            delayLineTwo.allocate(blocks,samples.length);
            delayLineTwo.write(now);
            now=delayLineTwo.peek(delayLineTwo.available()-1);
            blockIndex=delayLineOne.available()-1;
            //first all-pass stage over the early reflections
            int longDelayOneSamples=longDelaySamples;
            while(longDelayOneSamples>0 && (longDelayOneSamples%nChannels)!=0)longDelayOneSamples--;//keep even channel
            blockOffset=-Math.max(longDelayOneSamples,0);//we start early on, and later we take more from less earlier blocks
            while(blockOffset<0){
                //set last block
                blockOffset+=earlyReflections.length;
                blockIndex--;
            }
            // existingDelay holds the smallest block index read by the stages, starting from the
            // pre-delay read. At the end, that many leading blocks are dropped from every history.
            int existingDelay=Math.min(blockIndex,preDelaySamples);
            for(int i=0;i<combOutput.length;i+=nChannels,blockOffset+=nChannels){
                double t = offsetFromTrackBegin + (i * samplePeriod);
                float decayTimeFloat=0f;
                if(decayAutomation.getIsActive()){
                    decayTimeFloat=0.001f*decayAutomation.getValueAt(t);
                }
                // Decay is recomputed for each frame as the base plus automation times 0.001,
                // clamped. For example, 0.5 plus 200 gives 0.7, with feedback about 0.797 and k2
                // about 0.558.
                early = Math.min(1, Math.max(0, decayTime +decayTimeFloat ));
                feedback=(float)Math.exp(LOG_THOUSANDTH*0.023f/early);
                k2=(float)(feedback*0.7);
                if(blockOffset>=combOutput.length){
                    blockIndex++;
                    blockOffset=0;
                }
                // Until the delayed block exists, the stage passes its input straight through.
                if(blockIndex<0){
                    now[i]=earlyReflections[i];
                    if(nChannels>1){
                        now[i+1]=earlyReflections[i+1];
                    }
                }else{
                    float[] longDelayTmpOne=delayLineOne.peek(blockIndex);
                    float[] longDelayTmpTwo=delayLineTwo.peek(blockIndex);
                    // Computes y = k2*x + delayed x - k2*delayed y. Both delayed values are taken
                    // longDelaySamples back, from delayLineOne and delayLineTwo.
                    now[i]=k2*earlyReflections[i]+longDelayTmpOne[blockOffset]-k2*longDelayTmpTwo[blockOffset];
                    if(nChannels>1){
                        now[i+1]=k2*earlyReflections[i+1]+longDelayTmpOne[blockOffset+1]-k2*longDelayTmpTwo[blockOffset+1];
                    }
                }
            }
            existingDelay=Math.min(blockIndex,existingDelay);
            // Appends a zero block to delayLineFour, which is the history of the second stage.
            workNow=new float[samples.length];
            delayLineFour.allocate(blocks,samples.length);
            delayLineFour.write(workNow);
            workNow=delayLineFour.peek(delayLineFour.available()-1);
            blockIndex=delayLineTwo.available()-1;
            //second all-pass stage
            int shortDelaySamplesCounter=shortDelaySamples;
            while(shortDelaySamplesCounter>0 && (shortDelaySamplesCounter%nChannels)!=0)shortDelaySamplesCounter--;//keep even channel
            // Walks back shortDelaySamples through delayLineTwo, the first stage's output history.
            blockOffset=-Math.max(shortDelaySamplesCounter,0);//we start early on, and later we take more from less earlier blocks
            while(blockOffset<0){
                //set last block
                blockOffset+=workNow.length;
                blockIndex--;
            }
            existingDelay=Math.min(blockIndex,existingDelay);
            for(int i=0;i<combOutput.length;i+=nChannels,blockOffset+=nChannels){
                double t = offsetFromTrackBegin + (i * samplePeriod);
                float decayTimeFloat=0f;
                if(decayAutomation.getIsActive()){
                    decayTimeFloat=0.001f*decayAutomation.getValueAt(t);
                }
                early = Math.min(1, Math.max(0, decayTime + decayTimeFloat));
                feedback=(float)Math.exp(LOG_THOUSANDTH*0.023f/early);
                k2=(float)(feedback*0.7);
                if(blockOffset>=combOutput.length){
                    blockIndex++;
                    blockOffset=0;
                }
                if(blockIndex<0){
                    workNow[i]=now[i];
                    if(nChannels>1){
                        workNow[i+1]=now[i+1];
                    }
                }else{
                    float[] longDelayTmpTwo=delayLineTwo.peek(blockIndex);
                    float[] longDelayTmpFour=delayLineFour.peek(blockIndex);
                    // Uses the same recurrence as the first stage. The input is the first stage's
                    // output now, and the delayed terms come from delayLineTwo and delayLineFour.
                    workNow[i]=k2*now[i]+longDelayTmpTwo[blockOffset]-k2*longDelayTmpFour[blockOffset];
                    if(nChannels>1){
                        workNow[i+1]=k2*now[i+1]+longDelayTmpTwo[blockOffset+1]-k2*longDelayTmpFour[blockOffset+1];
                    }
                }
            }
            // Appends a zero block to delayLineFive for the last stage's output.
            now=new float[samples.length];
            delayLineFive.allocate(blocks,samples.length);
            delayLineFive.write(now);
            now=delayLineFive.peek(delayLineFive.available()-1);
            blockIndex=delayLineFour.available()-1;
            //modulation
            float modulationFloat=0f;
            if(modulationAutomation.getIsActive()){
                modulationFloat=0.001f*modulationAutomation.getValueAt(offsetFromTrackBegin);
            }
            // Modulation changes the last delay: 10 ms at 0, 7 ms at +1 and 13 ms at -1, before
            // adjustDelayLength. At 44100 Hz a value of 0 gives 441 frames. The automation is read once
            // per block and scaled by 0.001.
            int modulationTimeSamples = FilterMath.adjustDelayLength((int)((0.01f - 0.006f * Math.max(-1, Math.min(1, modulation + modulationFloat)) / 2.0f) * sampleRate)) * nChannels;
            while(modulationTimeSamples>0 && (modulationTimeSamples%nChannels)!=0)modulationTimeSamples--;
            // Walks back by the modulated delay through delayLineFour.
            blockOffset=-Math.max(modulationTimeSamples,0);//we start early on, and later we take more from less earlier blocks
            while(blockOffset<0){
                //set last block
                blockOffset+=samples.length;
                blockIndex--;
            }
            if(blockIndex>=0){
                delayLineFour.peek(blockIndex);
                delayLineFive.peek(blockIndex);
            }
            existingDelay=Math.min(blockIndex,existingDelay);
            //last all-pass stage, mixed with the dry signal
            for(int i=0;i<samples.length;i+=nChannels,blockOffset+=nChannels){
                // Dry and wet gains use percent automation at each frame's t.
                double t = offsetFromTrackBegin + (i * samplePeriod);
                float dryMixFloat=0f;
                if(dryMixAutomation.getIsActive()){
                    dryMixFloat=0.01f*dryMixAutomation.getValueAt(t);
                }
                float wetMixFloat=0f;
                if(wetMixAutomation.getIsActive()){
                    wetMixFloat=0.01f*wetMixAutomation.getValueAt(t);
                }
                // Clamped to 0 to 1 before mixing.
                float dry=Math.min(1,Math.max(0,dryMix+dryMixFloat));
                float wet=Math.min(1,Math.max(0,wetMix+wetMixFloat));
                if(blockOffset>=combOutput.length){
                    blockIndex++;
                    blockOffset=0;
                }
                if(blockIndex>=0){
                    float[] longDelayTmpFour=delayLineFour.peek(blockIndex);
                    float[] longDelayTmpFive=delayLineFive.peek(blockIndex);
                    // k2 here is the value computed for the final frame of the second stage, since
                    // this loop does not recompute it.
                    float left=k2*workNow[i]+longDelayTmpFour[blockOffset]-k2*longDelayTmpFive[blockOffset];
                    now[i]=left;
                    // The reverb scaled by wet is added to the input scaled by dry. Before
                    // startTime, samples stay as the input.
                    float mixed=left*wet+samples[i]*dry;
                    //fade in after the start time and out before the end time
                    if((nChannels<2 || numStreams==0 || numStreams==1) && !(t<startTime)){
                        // Fades in over the first 0.05 s after startTime. At 0.02 s the fade is
                        // 0.4, giving 60% input and 40% mix.
                        if(t<startTime+0.05){
                            double fade=(t-startTime)/0.05;
                            samples[i]=(int)Math.min(Math.max((1.0-fade)*samples[i]+fade*mixed,Integer.MIN_VALUE),Integer.MAX_VALUE);
                        }else if(!(t<endTime-0.05) && !(endTime<0)){
                            // Fades out over the last 0.05 s before endTime; with 0.01 s left the
                            // fade is 0.2. From endTime on, the sample keeps its input value, and
                            // a negative endTime skips this branch.
                            if(t<endTime){
                                double fade=(endTime-t)/0.05;
                                samples[i]=(int)Math.min(Math.max((1.0-fade)*samples[i]+fade*mixed,Integer.MIN_VALUE),Integer.MAX_VALUE);
                            }
                        }else{
                            samples[i]=(int)Math.min(Math.max(mixed,Integer.MIN_VALUE),Integer.MAX_VALUE);
                        }
                    }
                    // In this branch numStreams selects the stereo channels: 0 processes both, 1
                    // only the left, and 2 only the right.
                    if(nChannels>1 && (numStreams==0 || numStreams==2)){
                        float right=k2*workNow[i+1]+longDelayTmpFour[blockOffset+1]-k2*longDelayTmpFive[blockOffset+1];
                        now[i+1]=right;
                        float mixedRight=right*wet+samples[i+1]*dry;
                        if(!(t<startTime)){
                            if(t<startTime+0.05){
                                double fade=(t-startTime)/0.05;
                                samples[i+1]=(int)Math.min(Math.max((1.0-fade)*samples[i+1]+fade*mixedRight,Integer.MIN_VALUE),Integer.MAX_VALUE);
                            }else if(!(t<endTime-0.05) && !(endTime<0)){
                                if(t<endTime){
                                    double fade=(endTime-t)/0.05;
                                    samples[i+1]=(int)Math.min(Math.max((1.0-fade)*samples[i+1]+fade*mixedRight,Integer.MIN_VALUE),Integer.MAX_VALUE);
                                }
                            }else{
                                samples[i+1]=(int)Math.min(Math.max(mixedRight,Integer.MIN_VALUE),Integer.MAX_VALUE);
                            }
                        }
                    }
                }else{
                    // Without a delayed block, the second stage output is used directly as the wet
                    // signal, and every channel is written regardless of numStreams.
                    float left=workNow[i];
                    now[i]=left;
                    float mixed=left*wet+samples[i]*dry;
                    if(!(t<startTime)){
                        if(t<startTime+0.05){
                            double fade=(t-startTime)/0.05;
                            samples[i]=(int)Math.min(Math.max((1.0-fade)*samples[i]+fade*mixed,Integer.MIN_VALUE),Integer.MAX_VALUE);
                        }else if(!(t<endTime-0.05) && !(endTime<0)){
                            if(t<endTime){
                                double fade=(endTime-t)/0.05;
                                samples[i]=(int)Math.min(Math.max((1.0-fade)*samples[i]+fade*mixed,Integer.MIN_VALUE),Integer.MAX_VALUE);
                            }
                        }else{
                            samples[i]=(int)Math.min(Math.max(mixed,Integer.MIN_VALUE),Integer.MAX_VALUE);
                        }
                    }
                    if(nChannels>1){
                        float right=workNow[i+1];
                        now[i+1]=right;
                        float mixedRight=right*wet+samples[i+1]*dry;
                        if(!(t<startTime)){
                            if(t<startTime+0.05){
                                double fade=(t-startTime)/0.05;
                                samples[i+1]=(int)Math.min(Math.max((1.0-fade)*samples[i+1]+fade*mixedRight,Integer.MIN_VALUE),Integer.MAX_VALUE);
                            }else if(!(t<endTime-0.05) && !(endTime<0)){
                                if(t<endTime){
                                    double fade=(endTime-t)/0.05;
                                    samples[i+1]=(int)Math.min(Math.max((1.0-fade)*samples[i+1]+fade*mixedRight,Integer.MIN_VALUE),Integer.MAX_VALUE);
                                }
                            }else{
                                samples[i+1]=(int)Math.min(Math.max(mixedRight,Integer.MIN_VALUE),Integer.MAX_VALUE);
                            }
                        }
                    }
                }
            }
            //discard blocks no longer needed
            for(;existingDelay>0;existingDelay--){
                // combOutputs and each ring buffer drop the same number of leading blocks,
                // existingDelay in all.
                combOutputs.remove(0);
                delayLineOne.discard();
                delayLineTwo.discard();
                delayLineThree.discard();
                delayLineFour.discard();
                delayLineFive.discard();
            }
        }
        return true;
    }
}
