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

/** 3-band EQ implementation */
public class SimpleEqualizer extends Undo implements AutomationOwnerInterface, EffectInterface {

  //data
  private float[] gains=new float[3];//0-2 band gains. Each -20 to 20 dB
  float lowCrossover; //low crossover freq
  float highCrossover; //high crossover freq
  private float mix;
  
  private Automation lowFreqAutomation;//low crossover
  private Automation highFreqAutomation;//high crossover
  private Automation lowGainAutomation;//low gain
  private Automation midGainAutomation;//mid gain
  private Automation highGainAutomation;//high gain
  private Automation mixAutomation; // mix automation curve

  //internal non save/read data
  private transient float[] lastGains;//0-2 gain automation offsets used for the current kernel
  private transient float[] lastCrossovers;// 0-1 crossover automation offsets used for the current kernels
  
  private transient float[] pendingGains;//0-2 pending gain offsets
  private transient float[] pendingCrossovers;//0-1 pending crossover offsets
  private transient boolean coefficientsValid;

  private transient float[] mixedKernel;//combined kernel of the 3 bands
  private transient float[] lowKernel; //FIR kernel for low band
  private transient float[] midKernel; //FIR kernel for mid band
  private transient float[] highKernel; //FIR kernel for high band
  private transient int kernelLength; //number of points in the kernel
  
  //buffer of audio input blocks waiting for processing
  private transient IntRingBuffer sampleBuffer;
  
  /** Last recorded stable values for Undo */
  private transient float[] committedGains;
  private transient float committedLowCrossover;
  private transient float committedHighCrossover;
  private transient float committedMix;
 
  //i8n
  private transient String languageCode; //current language code
  transient LanguageObject language; //current language text strings

  /** Constructor, zero defaults */
  public SimpleEqualizer() {

    //set up data
    for(int chnl=0; chnl<3;chnl++) {
      gains[chnl]=0.0f;
    }

    lowCrossover=300;//Hz
    highCrossover=3600;

    mix=1.0f;

    mixedKernel=null;//kernel not yet allocated
    kernelLength=0;
    coefficientsValid=false;//coefficients not yet calculated.

    //initialize the buffer to hold audio data
    sampleBuffer=new IntRingBuffer();
    
    this.committedGains=new float[3];
    for(int chnl=0;chnl<3;chnl++) {
      this.committedGains[chnl]=this.gains[chnl];
    }
    committedLowCrossover=this.lowCrossover;
    committedHighCrossover=this.highCrossover;
    committedMix=this.mix;
    
    //i8ln text info
    languageCode=new ObfuscatedString(
      new long[]{-6481627138822383546L,-4387448050672060813L}).toString();
    language=new LanguageObject();
    language.loadLanguage(
        new ObfuscatedString(
          new long[]{-6839408505791010967L,-2941386228803411109L,8037295804438843434L})
            .toString()
        ,languageCode);

    //automation frequencies
    lowFreqAutomation=new Automation();
    lowFreqAutomation.setTitle(language.get(
        new ObfuscatedString(
            new long[]{-1317549240067323747L,-3168372628948245022L,-5793108566686747916L,895491808485143655L}
          ).toString()
        )+" 1");
    // Automation values are offsets added to the manual crossover, and updateKernels clamps the
    // sum back to 200-400 Hz.
    lowFreqAutomation.setMinimum(-400);//Hz
    lowFreqAutomation.setMaximum(400);
    lowFreqAutomation.setDisplayLabel("Hz");
    lowFreqAutomation.setDisplayDecimals(0);

    highFreqAutomation=new Automation();
    highFreqAutomation.setTitle(language.get(
        new ObfuscatedString(
            new long[]{-1317549240067323747L,-3168372628948245022L,-5793108566686747916L,895491808485143655L}
            ).toString()
        )+" 2");
    // This offset is added to highCrossover, and the sum is clamped to 600-6600 Hz.
    highFreqAutomation.setMinimum(-6600);//Hz
    highFreqAutomation.setMaximum(6600);
    highFreqAutomation.setDisplayLabel("Hz");
    highFreqAutomation.setDisplayDecimals(0);

    //gain automations
    lowGainAutomation=new Automation();
    lowGainAutomation.setTitle(language.get(
        new ObfuscatedString(
             new long[]{8051275776129043568L,8832048779174314157L,-2104949125093718788L}
            ).toString()
        )+" 1");
    lowGainAutomation.setMinimum(-20);//dB
    lowGainAutomation.setMaximum(20);
    lowGainAutomation.setDisplayLabel("dB");
    lowGainAutomation.setDisplayDecimals(1);

    midGainAutomation=new Automation();
    midGainAutomation.setTitle(language.get(
        new ObfuscatedString(
             new long[]{8051275776129043568L,8832048779174314157L,-2104949125093718788L}
           ).toString()
        )+" 2");
    midGainAutomation.setMinimum(-20);//dB
    midGainAutomation.setMaximum(20);
    midGainAutomation.setDisplayLabel("dB");
    midGainAutomation.setDisplayDecimals(1);

    highGainAutomation=new Automation();
    highGainAutomation.setTitle(language.get(
        new ObfuscatedString(
           new long[]{8051275776129043568L,8832048779174314157L,-2104949125093718788L}
          ).toString()
        )+" 3");
    highGainAutomation.setMinimum(-20);//dB
    highGainAutomation.setMaximum(20);
    highGainAutomation.setDisplayLabel("dB");
    highGainAutomation.setDisplayDecimals(1);

    //mix
    this.mixAutomation=new Automation();
    this.mixAutomation.setTitle(language.get(
        new ObfuscatedString(
          new long[]{-7949788400157171559L,2766119417146322911L,-8550899453623225680L}
          ).toString()
        ));
    // Mix automation is a percentage offset; apply divides it by 100 and adds it to mix.
    this.mixAutomation.setMinimum(-100);//percent
    this.mixAutomation.setMaximum(100);
    this.mixAutomation.setDisplayLabel("%");
    mixAutomation.setDisplayDecimals(0);

    //Internal states
    //update tracking events for gain and cutoffs
    lastGains=new float[3];//the gains the kernel was recently calculated for
    lastCrossovers=new float[2];//crossovers at currently active kernel
    pendingGains=new float[3];
    pendingCrossovers=new float[2];
    for(int chnl=0;chnl<3;chnl++) {
      lastGains[chnl]=0.0f;
      pendingGains[chnl]=0.0f;
    }
    for(int chnl=0;chnl<2;chnl++) {
      lastCrossovers[chnl]=0;
      pendingCrossovers[chnl]=0;
    }
  }

  /**getter for gain;
   * @param chnl 0-2 band. 0 is lowest.
   */
  public final float getGain(int chnl) {
    if((chnl<0)||(chnl>=3)) {
      Debug.print(
        new ObfuscatedString(
          new long[]{6039865703523631893L,-2194321067965449954L,7380485452974555426L,-9203696705637529180L,
            -1553037104553441390L,7958825857859048308L,3435293603893303121L,6646612330203574076L}
          ).toString()
        );
      // An invalid band index is logged and reads as 0 dB.
      return 0;
    }
    return gains[chnl];
  }

  /** Setter for gains. Checks valid range.
   * @param gain gain in dB. -20 atten to 20 gain
   * @param chnl 0-2 band. 0 is lowest.
   * @param useForUndo If true means an actual change which should be recorded
   *        for undo
   */
  public final void setGain(float gain, int chnl, boolean useForUndo) {
    if((chnl<0)||(chnl>=3)) {
      Debug.print(
        new ObfuscatedString(
          new long[]{1876725172794903201L,2628361082959191956L,6010758580443676100L,3857745626579665555L,
            -5321508885665927026L,-1140760800908657194L,7332506189023468769L,7125794297285629295L}
          ).toString()
        );
      return;
    }
    //validate values
    if((gain<-20)||(gain>20)) {
      // An out-of-range gain is logged but still applied after clamping, e.g. 25 becomes 20.
      Debug.print(
        new ObfuscatedString(
          new long[]{-2795859116029629594L,9169016620004725385L,-1258540449555420139L,6947535760568893133L,
            -9156894390831971148L,-2258623237540371384L,-1104913709024653795L,-6702661443935622527L}
          ).toString()
      );
    }
    //truncate to valid range
    gain=Math.min(20, Math.max(-20, gain));
    synchronized(this) {
      //Undo
      if(this.gains[chnl]!=gain) {
        // Any real change forces the kernels to be rebuilt on the next apply call.
        this.coefficientsValid=false;
      }
      if((this.committedGains[chnl]!=gain)&&(useForUndo)) {
        //Undo buffer
        this.gains[chnl]=this.committedGains[chnl];
        this.fireUndoEvent(new UndoEvent(
            this
            ,language.get(
                new ObfuscatedString(
                  new long[]{-8411497473270060103L,6986442982373830319L,4604338200074762199L,2732651411196988063L,-5143447688986567226L}
                  ).toString()
                )
            ));
        this.committedGains[chnl]=gain;
      }
      this.gains[chnl]=gain;
    }
  }
  
  
  /** sets low xover freq.
   * @param cutoff low crossover cutoff in Hz
   * @param useForUndo If true means an actual change which should be recorded
   *        for undo
   **/
  public final void setLowCrossover(float cutoff,boolean useForUndo) {
    if((cutoff<200.0f)
        ||(cutoff>400.0f)
        ) {
      Debug.print(
        new ObfuscatedString(
          new long[]{-5033806921577219683L,-3276450522860349343L,6982620414417072149L,-6419929517918826070L,
            3729033455898361671L,6372341427570645934L,2526940484739158488L,-830533364447578535L,
            6911254515112764999L}
          ).toString()
        );
    }
    // Out-of-range values are clamped rather than rejected, e.g. 150 becomes 200.
    cutoff=Math.min(Math.max(cutoff,200),400);
    synchronized(this) {
      //undo
      if(this.lowCrossover!=cutoff) {
        this.coefficientsValid=false;
      }
      if((this.committedLowCrossover!=cutoff)&&(useForUndo)) {
        //Undo buffer
        this.lowCrossover=this.committedLowCrossover;
        this.fireUndoEvent(
          new UndoEvent(
            this
            ,language.get(
                new ObfuscatedString(
                    new long[]{1861813823085356748L,8842423676630012044L,-8083826513737723857L,-9103638346721873433L,2860460059476398087L}
                  ).toString()
                )
            ));
        this.committedLowCrossover=cutoff;
      }
      this.lowCrossover=cutoff;
    }
  }
  
  /** sets high xover freq.
   * @param cutoff high crossover cutoff in Hz
   * @param useForUndo If true means an actual change which should be recorded
   *        for undo
   **/
  public final void setHighCrossover(float cutoff,boolean useForUndo) {
    if((cutoff<600.0f)||(cutoff>6600.0f)
        ) {
      Debug.print(
        new ObfuscatedString(
            new long[]{7733016232674870561L,3925999688775090050L,-4541037394582076162L,1153310511055178878L,
              4311242102745530596L,4010876862408649507L,7220156949885850965L,4065510465312272320L,
              -2620231512795937783L}
          ).toString()
        );
    }
    // Because low is capped at 400 Hz and high starts at 600 Hz, the low crossover always stays
    // below the high one.
    cutoff=Math.min(Math.max(cutoff,600),6600);
    synchronized(this) {
      //undo
      if(this.highCrossover!=cutoff) {
        this.coefficientsValid=false;
      }
      if((this.committedHighCrossover!=cutoff)&&(useForUndo)) {
        //Undo buffer
        this.highCrossover=this.committedHighCrossover;
        this.fireUndoEvent(
          new UndoEvent(
            this
            ,language.get(
                new ObfuscatedString(
                    new long[]{1861813823085356748L,8842423676630012044L,-8083826513737723857L,-9103638346721873433L,2860460059476398087L}
                ).toString()
                )
            ));
        this.committedHighCrossover=cutoff;
      }
      this.highCrossover=cutoff;
    }
  }
  
  public boolean allowsSideChaining() {
    return false; // Side chaining is not supported
  }
  
  /** save the effect
   * @param wi writer interface to save with
   * @return true on success, else false
   */
  @Override
  public boolean save(WriteInterface wi) {
    try {
      // The field order here must match read. Because 9.13 is above 9, read expects the mix value
      // and all six automations.
      wi.writeFloat(9.13f);//version float
      for(int chnl=0;chnl<3;chnl++) {
        wi.writeFloat(gains[chnl]);
      }
      wi.writeFloat(lowCrossover);
      wi.writeFloat(highCrossover);
      wi.writeFloat(mix);

      //save automations
      if(!lowFreqAutomation.save(wi)) return false;
      if(!highFreqAutomation.save(wi)) return false;
      if(!lowGainAutomation.save(wi)) return false;
      if(!midGainAutomation.save(wi)) return false;
      if(!highGainAutomation.save(wi)) return false;
      if(!mixAutomation.save(wi)) return false;
      
    } catch (IOException e) {
      
      Debug.print(new ObfuscatedString(new long [] {-3315249457730704900L,3900354535739049800L,
          7558291977924060121L,2391094352120407833L,-7449158392645318055L,-2998171306450362605L,
          683152090328483678L}).toString()+e);
      return false;
      
    }
    return true;
  }

  /** Read from file.
   */
  @Override
  public boolean read(ReadInterface ri) {
    //read
    try {
      synchronized(this) {//block interference with apply
        float ver=ri.readFloat();
        for(int chnl=0;chnl<3;chnl++) {
          gains[chnl]=ri.readFloat();
        }//0 lowest
        lowCrossover=ri.readFloat();
        highCrossover=ri.readFloat();
        // Files written at version 9 or below lack mix, so mix keeps its current value. Files at
        // version 7 or below carry no automations.
        if(ver>9.0f) {
          mix=ri.readFloat();
        }
        
        if(ver>7.0f) {
          if(!lowFreqAutomation.read(ri)) return false;
          if(!highFreqAutomation.read(ri)) return false;
          if(!lowGainAutomation.read(ri)) return false;
          if(!midGainAutomation.read(ri)) return false;
          if(!highGainAutomation.read(ri)) return false;
          if(ver>9.0f){
            if(!mixAutomation.read(ri)) return false;
          }
        }
        coefficientsValid=false;//kernels follow the read settings
      }
    } catch (IOException e) {
      
      Debug.print(
          new ObfuscatedString(
            new long[]{2713803721860765253L,7910783371260089326L,-4542185994756693472L,3049779813453416193L,
              -4507467854481991440L,-2352441508243818828L,354759524817004718L}
            ).toString()
          +e);
      return false;
    }
    
    
    //update undo buffers from read data
    for(int chnl=0;chnl<3;chnl++) {
      // The loaded values become the undo baseline, so loading does not itself produce an undo
      // step.
      this.committedGains[chnl]=this.gains[chnl];
    }
    committedLowCrossover=this.lowCrossover;
    committedHighCrossover=this.highCrossover;
    this.committedMix=this.mix;
    
    return true;
  }


  /** close the effect.
   * @return true
   */
  @Override
  public boolean close() {
    return true;
  }

  @Override
  public boolean startPlay() {
    // This clears audio left from a previous playback and forces the kernels to be rebuilt on the
    // first apply call.
    coefficientsValid=false;
    this.sampleBuffer.reset();
    for(int chnl=0;chnl<3;chnl++) {
      this.lastGains[chnl]=0.0f;
      pendingGains[chnl]=0.0f;
    }
    for(int chnl=0;chnl<2;chnl++) {
      lastCrossovers[chnl]=0;
      pendingCrossovers[chnl]=0;
    }
    return true;
  }

  @Override
  public void stopPlay() {
    // nothing to do
  }



  @Override
  public boolean hasData() {
    //true while buffered input blocks remain
    if(this.sampleBuffer.available()>0) return true;
    return false;
  }

  
  @Override
  public void setLanguage(String language) {
    this.languageCode = language;
    this.language.loadLanguage(
        new ObfuscatedString(
            new long[]{-8284629939247765734L,5786427402464560170L,-6761224877507389157L}
          ).toString()
        , this.languageCode);
  }
  
  //AutomationOwnerInterface
  @Override
  public int getNumAutomations() {
    // This count must match the cases in getAutomation, whose index order fixes which automation
    // is which.
    return 6;//Hz lowFreq,highFreq, Lowgain, midGain, highGain, mix
  }
  
  @Override
  public Automation getAutomation(int index) {
    switch(index) {
    case 0: return this.lowFreqAutomation;
    case 1: return this.highFreqAutomation;
    case 2: return this.lowGainAutomation;
    case 3: return this.midGainAutomation;
    case 4: return this.highGainAutomation;
    case 5: return this.mixAutomation;
    }
    return null;
  }
  //END AutomationOwnerInterface
  
  /** Copies the settings of another equalizer */
  @Override
  public void setEqual(EffectInterface effectInterface) {
    if(effectInterface==null) return;
    // A null source or one of another type is ignored without any change.
    if(!(effectInterface instanceof SimpleEqualizer)) return;
    
    //source data
    SimpleEqualizer source=(SimpleEqualizer)effectInterface;
    
    synchronized(this) {
     //EQ
      for(int chnl=0;chnl<3;chnl++) {
        gains[chnl]=source.gains[chnl];
      }
      lowCrossover=source.lowCrossover;
      highCrossover=source.highCrossover;
      mix=source.mix;

      coefficientsValid=false;//coefficients not yet calculated.
      
      // The copied settings become the undo baseline.
      for(int chnl=0;chnl<3;chnl++) {
        this.committedGains[chnl]=this.gains[chnl];
      }
      committedLowCrossover=this.lowCrossover;
      committedHighCrossover=this.highCrossover;
      this.committedMix=mix;
      
      //copy automation curves
      this.lowFreqAutomation.setEqual(source.lowFreqAutomation);
      this.highFreqAutomation.setEqual(source.highFreqAutomation);
      this.lowGainAutomation.setEqual(source.lowGainAutomation);
      this.midGainAutomation.setEqual(source.midGainAutomation);
      this.highGainAutomation.setEqual(source.highGainAutomation);
      this.mixAutomation.setEqual(source.mixAutomation);
      
    }
  }//end setEquals
  

  /** Setup band kernels based on current settings, adjusted by provided offsets.
   * Manual settings are the point around which the automations adjust the crossovers.
   * @param sampleRate sample rate in Hz
   * @param lowFreqDelta Automation offset for the low crossover
   * @param highFreqDelta Automation offset for the high crossover
   * 
   * */
  private void updateKernels(float sampleRate,float lowFreqDelta, float highFreqDelta) {
    //kernel length is 4 periods of 200 Hz at the sample rate
    kernelLength=(int) (4/(200/sampleRate));
    // Kernel length is four periods of 200 Hz, that is 4*sampleRate/200 before truncation, so 960
    // at 48 kHz. An even result is bumped to the next odd value so the kernel has a single centre
    // tap, which the dry-sample delay in apply relies on.
    if((kernelLength%2)!=1) kernelLength++;//keep odd
    //(re)allocate kernels if needed
    if(lowKernel==null) lowKernel=new float[kernelLength];
    // Band kernels are reallocated only when the sample rate gives a different length.
    if(lowKernel.length!=kernelLength) lowKernel=new float[kernelLength];
    if(midKernel==null) midKernel=new float[kernelLength];
    if(midKernel.length!=kernelLength) midKernel=new float[kernelLength];
    if(highKernel==null) highKernel=new float[kernelLength];
    if(highKernel.length!=kernelLength) highKernel=new float[kernelLength];

    //keep low crossover within 200-400 Hz
    float lowEnv=Math.min(400, Math.max(200,lowCrossover+lowFreqDelta));
    //keep high crossover within 600-6600 Hz
    float highEnv=Math.min(6600, Math.max(600,highCrossover+highFreqDelta));
    
    //create each individual filter section parts
    FilterMath.lowPass(lowKernel, lowEnv, sampleRate);
    // The clamps keep lowEnv at or below 400 Hz and highEnv at or above 600 Hz, so the band-pass
    // edges never cross.
    FilterMath.bandPass(midKernel, lowEnv, highEnv, sampleRate);
    FilterMath.highPass(highKernel, highEnv, sampleRate);
    
    this.coefficientsValid=true;
  } //END updateKernels

  /** Combines the band kernels into one kernel using the band gains
   * @param lowGainDelta Automation offset for lowGain
   * @param midGainDelta Automation offset
   * @param highGainDelta Automation offset
   */
  private void updateMixKernel(float lowGainDelta, float midGainDelta,
      float highGainDelta) {
    // mixedKernel must be kernelLength long, so updateKernels has to run before this at least
    // once.
    if(mixedKernel==null) {
      mixedKernel=new float[kernelLength];
    } else if(mixedKernel.length!=kernelLength){
      mixedKernel=new float[kernelLength];
    }

    //clear to 0
    for(int smpl=0;smpl<kernelLength;smpl++) {
      mixedKernel[smpl]=0;
    }
    //get and validate gain for DB
    float l0dB=Math.min(20, Math.max(-20,this.gains[0]+lowGainDelta));
    float l1dB=Math.min(20, Math.max(-20,this.gains[1]+midGainDelta));
    float l2dB=Math.min(20, Math.max(-20,this.gains[2]+highGainDelta));
    //convert db into linear gain
    float l0=(float) Math.pow(10,l0dB/20);
    float l1=(float) Math.pow(10,l1dB/20);
    float l2=(float) Math.pow(10,l2dB/20);

    //filter using superposition of parts at linear gain
    for(int k=0;k<kernelLength;k++) {
      // The three band kernels are summed at their linear gains, so one convolution applies all
      // three bands.
      mixedKernel[k]+=
            l0*lowKernel[k]
          +l1*midKernel[k]
          +l2*highKernel[k]
          ;
    }
  } //END updateMixKernel

  /** Performs the required processing on the supplied samples 
   * @param samples input and output int array format, interleaved if multi chnl.
   * @param dither unused
   * @param channels number of channels in samples
   * @param whichChannels 0 all, 1 left only, 2 right only
   * @param sampleRate sample rate of samples, in Hz
   * @param startTime Time position of start of audio in sec
   * @param fadeInEnd Time from which the effect is applied. Negative if none.
   * @param fadeOutStart Time at which the effect stops. Negative if none.
   * @return true
   */
  @Override
  public boolean apply(
      int[] samples
      ,int[] dither
      ,int channels
      ,int whichChannels //0, both chnls
      ,float sampleRate
      ,double startTime
      ,double fadeInEnd
      ,double fadeOutStart
      ) {
    
    // The sample buffer holds blocks of one length, and a block of another length would drop it. A
    // shorter block (the last of a selection) is processed zero-padded to that length.
    if(this.sampleBuffer.available()>0 && this.sampleBuffer.peek(0).length>samples.length) {
      int[] padded=new int[this.sampleBuffer.peek(0).length];
      System.arraycopy(samples,0,padded,0,samples.length);
      boolean result=apply(padded,dither,channels,whichChannels,sampleRate,startTime,fadeInEnd,fadeOutStart);
      System.arraycopy(padded,0,samples,0,samples.length);
      return result;
    }
    // Samples are interleaved, so each array entry advances time by 1/(rate*channels). At 44100 Hz
    // stereo, smpl=2 is one frame, about 22.7 microseconds.
    double sampleTimeSec=1.0d/(sampleRate*channels) ; //time step per interleaved sample in s
    double time=startTime;
    
    float lowFreq=0, highFreq=0;//current positions
    float lowGain=0, midGain=0, highGain=0;
    
    synchronized(this){//block changes from the setters and read()
      
      // Setters, read, setEqual and startPlay clear this flag, so kernels are rebuilt from
      // automation values at the buffer start before any sample is processed.
      if(!coefficientsValid) {
        //automation offsets at the start of the buffer
        
        //Cutoff frequencies 
        //---------------------
        if(lowFreqAutomation.getIsActive()) lowFreq=lowFreqAutomation.getValueAt(time);
        else lowFreq=0;
        if(highFreqAutomation.getIsActive()) highFreq=highFreqAutomation.getValueAt(time);
        else highFreq=0;
        
        if(lowGainAutomation.getIsActive()) {
          lowGain=lowGainAutomation.getValueAt(time);
        }
        else lowGain=0;
        if(midGainAutomation.getIsActive()) {
          midGain=midGainAutomation.getValueAt(time);
        }
        else midGain=0;
        if(highGainAutomation.getIsActive()) {
          highGain=highGainAutomation.getValueAt(time);
        }
        else highGain=0;
        
        updateKernels(sampleRate,lowFreq,highFreq);
        // The tracking arrays take the pending offsets here; the per-sample checks below compare
        // automation against them to decide on a rebuild.
        for(int chnl=0;chnl<2;chnl++) lastCrossovers[chnl]=pendingCrossovers[chnl];
        
        //gains
        //---------------
        if(lowGainAutomation.getIsActive()) {
          lowGain=lowGainAutomation.getValueAt(time);
        }
        else lowGain=0;
        if(midGainAutomation.getIsActive()) {
          midGain=midGainAutomation.getValueAt(time);
        }
        else midGain=0;
        if(highGainAutomation.getIsActive()) {
          highGain=highGainAutomation.getValueAt(time);
        }
        else highGain=0;
        
        //update kernel based on crossovers and gains.
        updateMixKernel(lowGain, midGain, highGain);
        for(int chnl=0;chnl<3;chnl++) lastGains[chnl]=pendingGains[chnl];
      }//end EQ calc
    
      //skip if the effect starts only after this buffer and the kernel length
      if(fadeInEnd>=0) {
        // The kernel-length term keeps buffering from starting too late: blocks are stored from at
        // least one kernel before the effect begins, so history exists when it starts. A skipped
        // block is never written to sampleBuffer.
        if((startTime+(samples.length*sampleTimeSec)+(mixedKernel.length/sampleRate))<fadeInEnd) {
          return true;
        }
      }
      if(fadeOutStart>=0) {
        // Once past fadeOutStart, blocks are neither buffered nor altered.
        if(startTime>fadeOutStart) return true;
      }
      
      ///grab data and process
      //----------------------
      //number of buffered blocks needed to cover the kernel
      int maxSamplesLookBack=
          (int)Math.round(
              ((int) (4/(200/sampleRate))) * channels
              /(float)samples.length
              );
      // The ring holds enough blocks to span one kernel, plus four spare. At 48 kHz stereo with
      // 1024-entry blocks that is round(960*2/1024)=2, so 6 blocks. All offsets below assume every
      // block has samples.length entries.
      this.sampleBuffer.allocate(maxSamplesLookBack+4
          ,samples.length);
      sampleBuffer.write(samples);
      //discard expired blocks
      int writeBlockOffset=sampleBuffer.available()-1;//the input block currently acquiring data
      // Convolution starts kernelLength-1 frames before the newest block, so it ends on the current
      // frame. For example, with 961 taps, stereo and 1024-entry blocks, -1920 becomes entry 128
      // two blocks back.
      int writeSampleOffset=-(kernelLength-1)*channels;
      //go back a kernel length less one frame
      while(writeSampleOffset<0) {
        writeSampleOffset=writeSampleOffset+samples.length;
        --writeBlockOffset;//move back a block
      }
      //remove any extra buffers not required
      for(;writeBlockOffset>0;--writeBlockOffset) {
        // Blocks older than the first one the convolution needs are dropped, which leaves
        // writeBlockOffset at 0. It stays negative when too little history is buffered.
        sampleBuffer.discard();
      }
      
      //Find the original sample matching the processed one, i.e. half kernel
      //width back
      int readBlockOffset=sampleBuffer.available()-1;//the live input block
      // The dry sample is read (kernelLength-1)/2 frames back, the centre tap, so that dry and
      // filtered signals line up in time when blended by mix.
      int readSampleOffset=-((kernelLength-1)/2)*channels;
      while(readSampleOffset<0) {
        readSampleOffset=readSampleOffset+samples.length;
        --readBlockOffset;//move back a block
      }
      int[] readBuffer=null;
      // A negative block index means the delayed dry sample precedes all buffered audio.
      // readBuffer then stays null and the dry value is 0.
      if(readBlockOffset>=0) {
        readBuffer=sampleBuffer.peek(readBlockOffset);
      }
      
      //run through the samples, all chnls per step
      for(int smpl=0; smpl<samples.length;smpl+=channels) {
        // smpl counts interleaved entries, so this is the time of the current frame.
        double time2=startTime+(smpl*sampleTimeSec);

        //check if automation changed enough for update
        boolean cutoffsChanged=false;
        boolean crossoverPointChanged=false;
        
        float lowFreqC=0;
        // The ratio is tested both ways so that moves up and down both trigger a rebuild. For
        // example, at 300 Hz with the last offset 0, an offset of 5 gives 305/300=1.0167 and
        // rebuilds, while 4 gives 1.0133 and does not. Math.abs keeps the ratio positive when an
        // offset drives the sum negative.
        if(this.lowFreqAutomation.getIsActive()) {
          lowFreqC=this.lowFreqAutomation.getValueAt(time2);
          //recalc kernels if the crossover moved more than 1.4%
           if(  (Math.abs((this.lowCrossover+lastCrossovers[0])/(this.lowCrossover+lowFreqC))>1.014)
             || (Math.abs((this.lowCrossover+lowFreqC)/(this.lowCrossover+lastCrossovers[0]))>1.014) ){
            cutoffsChanged=true;
          }
        }
        
        float highFreqC=0;
        if(this.highFreqAutomation.getIsActive()) {
          highFreqC=this.highFreqAutomation.getValueAt(time2);
          //recalc kernels if the crossover moved more than 1.4%
          if(  (Math.abs((this.highCrossover+lastCrossovers[1])/(this.highCrossover+highFreqC))>1.014)
             ||(Math.abs((this.highCrossover+highFreqC)/(this.highCrossover+lastCrossovers[1]))>1.014) ) {
            cutoffsChanged=true;
          }
        }
        
        float lowGainC=0;
        if(this.lowGainAutomation.getIsActive()) {
          lowGainC=this.lowGainAutomation.getValueAt(time2);
          // Unlike the crossovers, any exact change in a gain offset triggers a recombination,
          // which is cheaper than redesigning the band filters.
          if(this.lastGains[0]!=lowGainC) {
            crossoverPointChanged=true;//kernel will need to be updated
          }
        }
        float midGainC=0;
        if(this.midGainAutomation.getIsActive()) {
          midGainC=this.midGainAutomation.getValueAt(time2);
          if(this.lastGains[1]!=midGainC) {
            crossoverPointChanged=true;//kernel will need to be updated
          }
        }
        float highGainC=0;
        if(this.highGainAutomation.getIsActive()) {
          highGainC=this.highGainAutomation.getValueAt(time2);
          if(this.lastGains[2]!=highGainC) {
            crossoverPointChanged=true;//kernel will need to be updated
          }
        }
        
        float mixC=0; //0 default leaves manual value unchanged
        // Automation is in percent of -100 to 100 and is added to the manual mix, then clamped to
        // 0..1. For example, mix 1.0 with -50% gives 0.5; 0 outputs only the delayed dry signal.
        if(this.mixAutomation.getIsActive()) {
          mixC=this.mixAutomation.getValueAt(time2)/100;//percent to fraction
        }
        //add any automation values
        mixC=Math.max(0,Math.min(1,this.mix+mixC));
        
        // A crossover move redesigns all three band filters and must then recombine them, since
        // updateMixKernel reads the new band kernels.
        if(cutoffsChanged) {
          updateKernels(sampleRate,lowFreqC,highFreqC);
          updateMixKernel(lowGainC,midGainC,highGainC);
          
          //update tracking vars
          this.lastCrossovers[0]=lowFreqC;
          this.lastCrossovers[1]=highFreqC;
          this.lastGains[0]=lowGainC;
          this.lastGains[1]=midGainC;
          this.lastGains[2]=highGainC;
        }
        // Gain-only changes reuse the existing band kernels.
        if(crossoverPointChanged) {
          updateMixKernel(lowGainC,midGainC,highGainC);
          //update tracking var vals
          this.lastGains[0]=lowGainC;
          this.lastGains[1]=midGainC;
          this.lastGains[2]=highGainC;
        }

        //original (dry) samples
        if(readSampleOffset>=samples.length) {
          ++readBlockOffset;
          readSampleOffset=0;
          if(readBlockOffset>=0) {
            readBuffer=sampleBuffer.peek(readBlockOffset);
          }
        }
        float smpLeftOld=0;
        float smpRightOld=0;
        // With no dry block available the dry contribution is silence.
        if(readBuffer!=null) {
          smpLeftOld=readBuffer[readSampleOffset];
          if(channels>1) smpRightOld=readBuffer[readSampleOffset+1];
        }
        
        //run the processing kernel
        if(writeSampleOffset>=samples.length) {
          ++writeBlockOffset;
          writeSampleOffset=0;
        }
        //track main loop position
        int blockSampleOffset=writeSampleOffset;
        int blockOffset=writeBlockOffset;
        int[] smpBuffer=null;
        // Outside the buffered range, smpBuffer stays null and those taps add nothing, as if the
        // input were silent.
        if((writeBlockOffset>=0)&&(writeBlockOffset<sampleBuffer.available())) {
          //there is a buffer for this convolution
          smpBuffer=sampleBuffer.peek(writeBlockOffset);
        }
        
        float smpLeft=0;
        float smpRight=0;
        // Taps walk forward through consecutive blocks from the write position, crossing a block
        // boundary whenever the offset reaches samples.length.
        for(int k=0;k<kernelLength;++k) {
          if(blockSampleOffset>=samples.length) {
            //onto next buffer
            ++blockOffset;
            blockSampleOffset=0;
            if(blockOffset>=0) {
              smpBuffer=sampleBuffer.peek(blockOffset);
            }
          }
          if(smpBuffer!=null) {
            smpLeft=smpLeft+smpBuffer[blockSampleOffset]*mixedKernel[k];
            if(channels>1) smpRight=smpRight+smpBuffer[blockSampleOffset+1]*mixedKernel[k];
          }
          blockSampleOffset=blockSampleOffset+channels;
        }
       
        //mix dry & filtered samples into the output
        if(   ((channels<2)
            ||(whichChannels==0)||(whichChannels==1))
            &&(time2>=fadeInEnd)
           ) {
          // The left or mono entry is written only for whichChannels 0 or 1, or whenever there is
          // a single channel, and only from fadeInEnd on. A negative fadeInEnd makes both tests
          // pass for non-negative times and skips the ramp. The first 50 ms ramp linearly from the
          // untouched input to the processed value.
          if(time2<fadeInEnd+0.05d) {
            //fade the effect in
            double scale=(time2-fadeInEnd)/0.05d;
            // The blend is clamped to the int range before the cast.
            samples[smpl]=(int) Math.min(Math.max(
                (1-scale)*samples[smpl]
              +scale*(smpLeftOld*(1f-mixC)+smpLeft*mixC),
                Integer.MIN_VALUE), Integer.MAX_VALUE);
          } else if((time2>=fadeOutStart-0.05d)&&(fadeOutStart>=0)) {
            // At or after fadeOutStart the input sample is left as it was. Before that, the last
            // 50 ms ramp the processed value back toward the input.
            if(time2<fadeOutStart){
              //fade the effect out
              double scale=(fadeOutStart-time2)/(0.05d);
              samples[smpl]=(int) Math.min(Math.max(
                  (1-scale)*samples[smpl]+ //orig
                    scale*(smpLeftOld*(1f-mixC)+smpLeft*mixC),
                    Integer.MIN_VALUE), Integer.MAX_VALUE);
            }
          } else {
            //full effect
            samples[smpl]=(int) (Math.min(Math.max(
                smpLeftOld*(1f-mixC)+smpLeft*mixC,
                Integer.MIN_VALUE), Integer.MAX_VALUE));
          }
        }
        // Only the first two interleaved channels are filtered; with more channels, the rest pass
        // through unchanged.
        if((channels>1)
            &&((whichChannels==0)||(whichChannels==2))
            &&(time2>=fadeInEnd)
            ) {
          if(time2<fadeInEnd+0.05d) {
            //fade the effect in
            double scale=(time2-fadeInEnd)/0.05d;
            samples[smpl+1]=(int) Math.min(Math.max(
                (1-scale)*samples[smpl+1]+scale*(smpRightOld*(1f-mixC)+smpRight*mixC),
                Integer.MIN_VALUE), Integer.MAX_VALUE);
          } else if((time2>=fadeOutStart-0.05d)&&(fadeOutStart>=0)) {
            if(time2<fadeOutStart){
              //fade the effect out
              double scale=(fadeOutStart-time2)/(0.05);
              samples[smpl+1]=(int) Math.min(Math.max(
                  (1-scale)*samples[smpl+1]+
                    scale*(smpRightOld*(1f-mixC)+smpRight*mixC),
                  Integer.MIN_VALUE), Integer.MAX_VALUE);
            }
          } else {
            //full effect
            samples[smpl+1]=(int) Math.min(Math.max(
                smpRightOld*(1f-mixC)+smpRight*mixC,
                Integer.MIN_VALUE), Integer.MAX_VALUE);
          }
        }
        // Both positions advance one frame, so the dry read stays a fixed half kernel behind the
        // convolution start.
        writeSampleOffset=writeSampleOffset+channels;
        readSampleOffset=readSampleOffset+channels;
      } //end for smpl
      
      return true;
    }
    
  }//end apply

}//end class  SimpleEqualizer
