/*
 * Applies a band-split distortion to interleaved integer audio blocks. Each block is added to a
 * ring buffer of past blocks and convolved with two FIR kernels to form two bands. The band from
 * kernelA is shaped by one of five curves and mixed back with the unshaped signal. The five
 * parameters are set through clamping setters that raise undo events, are read and written in a
 * versioned stream, and can each be offset over time by an Automation object. Synchronized blocks
 * guard parameter changes against apply, and kernelStale false tells apply to rebuild the kernels
 * before filtering.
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

public class Distortion extends Undo implements AutomationOwnerInterface, EffectInterface {
  public static final String[] keys = {
      (new ObfuscatedString(
          new long[]{-2443674267515208128L, -8857925594231636622L, 8327117114130541705L}))
          .toString(),
      (new ObfuscatedString(
          new long[]{4719691083738956244L, -2295794714901136218L, 8951989545806786651L}))
          .toString(),
      (new ObfuscatedString(new long[]{-6790549987472547002L, 8092735033648749728L}))
          .toString(),
      (new ObfuscatedString(new long[]{-7009682198058309911L, -1226503418079148274L}))
          .toString(),
      (new ObfuscatedString(new long[]{8274652123605030092L, -2760401631576328046L}))
          .toString()};

  public static final byte AUTOMATION_THRESHOLD = 0;
  public static final byte AUTOMATION_OUTPUTGAIN = 1;
  public static final byte AUTOMATION_DRYMIX = 2;
  public static final byte AUTOMATION_WETMIX = 3;
  public static final byte AUTOMATION_FREQUENCY = 4;

  /**
   * Multiplying decibels by this and taking exp gives the linear ratio, since exp(dB*ln10/20)
   * equals 10^(dB/20): -15 dB gives about 0.178 and +6 dB about 1.995.
   */
  private static final double dbToNeper = Math.log(10.0) / 20.0;

  /**
   * Stored parameters: frequency is the filter split in Hz, type selects the curve in apply (0 to
   * 4), threshold and outputGain are in dB, and the mixes are fractions from 0 to 1.
   */
  float frequency = 300;
  int type = 0;
  float threshold = -15f;
  float outputGain = 0;
  float dryMix = 1f;
  float wetMix = 1f;
  private Automation frequencyAutomation;
  private Automation thresholdAutomation;
  private Automation outputGainAutomation;
  private Automation dryMixAutomation;
  private Automation wetMixAutomation;

  /**
   * Last committed values. The setters compare against these to decide whether to raise an undo
   * event, and read and setEqual resynchronise them so loading does not itself raise one.
   */
  transient float previousFrequency = frequency;
  private transient int previousType = type;
  private transient float previousThreshold = threshold;
  private transient float previousOutputGain = outputGain;
  private transient float previousDryMix = dryMix;
  private transient float previousWetMix = wetMix;
  private transient String language = (new ObfuscatedString(
      new long[]{506939243055778181L, -3239392201618610916L})).toString();
  transient LanguageObject translator = new LanguageObject();
  /**
   * Previous left and right input samples (before shaping) and a gain shared by both channels,
   * used only by the limiter curve; startPlay resets all three.
   */
  private transient float lastOutput;
  private transient float lastOutputRight;
  private transient float limiterGain;
  private transient float lastFrequencyAdjust;
  /**
   * Holds recent input blocks so the convolution can reach back kernelLength frames before the
   * start of the current block.
   */
  private transient IntRingBuffer history;
  /**
   * Per-block filter outputs, reallocated in apply whenever the block length changes.
   */
  private transient float[] bandA;
  private transient float[] bandB;
  private transient float[] kernelA;
  private transient float[] kernelB;
  private transient int kernelLength;
  /**
   * False means the kernels must be rebuilt before the next block is filtered. updateKernel sets
   * it true, and setFrequency, startPlay and setEqual set it false.
   */
  private transient boolean kernelStale;

  /**
   * Loads the translation table for the current language and builds each automation with its title
   * and display range. It then puts the runtime state in its idle form: no kernels, unity limiter
   * gain and a fresh history.
   */
  public Distortion() {
    translator.loadLanguage((new ObfuscatedString(
        new long[]{7539917048547895419L, 5157210845376057003L, -9041075069542922815L}))
        .toString(), language);
    frequencyAutomation = new Automation();
    frequencyAutomation.setTitle(translator.get((new ObfuscatedString(
        new long[]{-8720160051468846298L, -333038372791233458L, -4233260578340308151L,
            -471904811260514190L})).toString()));
    // Frequency automation values are added to the frequency in Hz, so the range is symmetric;
    // updateKernel clamps the sum back to 20..20000.
    frequencyAutomation.setMinimum(-20000);
    frequencyAutomation.setMaximum(20000);
    frequencyAutomation.setDisplayLabel("Hz");
    frequencyAutomation.setDisplayDecimals(0);
    thresholdAutomation = new Automation();
    thresholdAutomation.setTitle(translator.get((new ObfuscatedString(
        new long[]{1744930438601780930L, 7216466717342748775L, 5241843053549201412L,
            -1648658648455662976L})).toString()));
    thresholdAutomation.setMinimum(-50);
    thresholdAutomation.setMaximum(50);
    thresholdAutomation.setDisplayLabel("dB");
    thresholdAutomation.setDisplayDecimals(1);
    outputGainAutomation = new Automation();
    outputGainAutomation.setTitle(translator.get((new ObfuscatedString(
        new long[]{-6608446408605339561L, 3903416952953833648L, 8611031453894065286L,
            863608539301396075L})).toString()));
    outputGainAutomation.setMinimum(-20);
    outputGainAutomation.setMaximum(20);
    outputGainAutomation.setDisplayLabel("dB");
    outputGainAutomation.setDisplayDecimals(1);
    dryMixAutomation = new Automation();
    dryMixAutomation.setTitle(translator.get((new ObfuscatedString(
        new long[]{6282810735468289850L, 1949755301591303594L, -5117379495674756742L,
            -7186492211837059849L})).toString()));
    // Mix automations are in percent, and apply scales them by 0.01 before adding them to the
    // stored fraction.
    dryMixAutomation.setMinimum(-100);
    dryMixAutomation.setMaximum(100);
    dryMixAutomation.setDisplayLabel("%");
    dryMixAutomation.setDisplayDecimals(0);
    wetMixAutomation = new Automation();
    wetMixAutomation.setTitle(translator.get((new ObfuscatedString(
        new long[]{-7048797193758920216L, 7866758235035238950L, 2804143229206800953L,
            -5932676947760251263L})).toString()));
    wetMixAutomation.setMinimum(-100);
    wetMixAutomation.setMaximum(100);
    wetMixAutomation.setDisplayLabel("%");
    wetMixAutomation.setDisplayDecimals(0);
    kernelA = null;
    kernelB = null;
    kernelLength = 0;
    kernelStale = false;
    lastOutput = 0.0f;
    lastOutputRight = 0.0f;
    limiterGain = 1.0f;
    lastFrequencyAdjust = 0.0f;
    history = new IntRingBuffer();
    bandA = null;
    bandB = null;
  }

  /**
   * Logs out-of-range input, then clamps to 20..20000 Hz. With notify set and a real change, the
   * old value is put back while fireUndoEvent runs, so listeners see the state before the edit;
   * previousFrequency then records the new value. Any change marks the kernels for rebuild, even
   * when notify is false.
   */
  public void setFrequency(float freq, boolean notify) {
    if (freq < 20 || freq > 20000) {
      Debug.print((new ObfuscatedString(
          new long[]{-3963529570988047003L, -2088629625995703714L, -8292185423252313349L,
              -6839150725497967651L, 6691437143325698115L, -487464190916058345L,
              1778166189678861252L, -7090337174463695386L})).toString());
    }
    // Example: 25000 becomes 20000 and 10 becomes 20.
    float newValue = Math.max(20, Math.min(20000, freq));
    synchronized (this) {
      if (frequency != newValue) {
        kernelStale = false;
      }
      if ((notify) && (previousFrequency != newValue)) {
        frequency = previousFrequency;
        fireUndoEvent(new UndoEvent(this, translator.get(
            (new ObfuscatedString(new long[]{7581380822904294097L, 9184275210300014854L,
                7744982420500663045L, -3477709250359922001L, 7587020010510152629L}))
                .toString())));
        previousFrequency = newValue;
      }
      frequency = newValue;
    }
  }

  /**
   * Same undo pattern as setFrequency. Values outside 0..4 are clamped, so 7 selects 4, the
   * limiter curve in apply.
   */
  public void setType(int type, boolean notify) {
    if (type < 0 || type > 4) {
      Debug.print((new ObfuscatedString(
          new long[]{5370333592174627917L, 1532090153993988273L, 1190058759256665907L,
              8763169046771936617L, 4186116046199707308L, 912202495589241811L,
              -5333585599970295762L})).toString());
    }
    int newValue = Math.max(0, Math.min(4, type));
    synchronized (this) {
      if ((previousType != newValue) && (notify)) {
        this.type = previousType;
        fireUndoEvent(new UndoEvent(this, translator.get((new ObfuscatedString(
            new long[]{-7218731991606842942L, -5787115559094207536L, -590624416215528178L,
                -5322443336651445019L})).toString())));
        previousType = newValue;
      }
      this.type = newValue;
    }
  }

  /**
   * Clamped to -50..0 dB, though the threshold automation allows offsets up to +50; apply clamps
   * the combined value to the same -50..0 range.
   */
  public void setThreshold(float threshold, boolean notify) {
    if (threshold < -50 || threshold > 0) {
      Debug.print((new ObfuscatedString(
          new long[]{-4621038581926362296L, -1726015935525269784L, 8105341657853706315L,
              -6281293299468494484L, 5942930720951917417L, -8573979629272074555L,
              -2821550275090829449L, 4300273779956913887L})).toString());
    }
    float newValue = Math.max(-50, Math.min(0, threshold));
    synchronized (this) {
      if ((previousThreshold != newValue) && (notify)) {
        this.threshold = previousThreshold;
        fireUndoEvent(new UndoEvent(this,
            translator.get((new ObfuscatedString(
                new long[]{6545969122163075492L, 1374479916618368049L, -1584894028845834435L,
                    3134742818116264574L, 3884126053875797116L})).toString())));
        previousThreshold = newValue;
      }
      this.threshold = newValue;
    }
  }

  public void setOutputGain(float outputGain, boolean notify) {
    if (outputGain < -20 || outputGain > 20) {
      Debug.print((new ObfuscatedString(
          new long[]{1308987039160510020L, -2135196356328463248L, -4048197143945388368L,
              -3474676590982338153L, -6004518012583301030L, -455840249039404370L,
              -3559026116294293242L, -8800327605806778456L})).toString());
    }
    float newValue = Math.max(-20, Math.min(20f, outputGain));
    synchronized (this) {
      if ((previousOutputGain != newValue) && (notify)) {
        this.outputGain = previousOutputGain;
        fireUndoEvent(new UndoEvent(this, translator.get((new ObfuscatedString(
            new long[]{-4174125840775654444L, -8612192522753024833L, 7513478205372685965L,
                10800172198992681L, -4107600137506124832L})).toString())));
        previousOutputGain = newValue;
      }
      this.outputGain = newValue;
    }
  }

  /**
   * Takes a fraction, not a percent: 0.5 is half dry. apply adds the automation percent times 0.01
   * to it.
   */
  public void setDryMix(float dryMix, boolean notify) {
    if (dryMix < 0.0f || dryMix > 1.0f) {
      Debug.print((new ObfuscatedString(
          new long[]{921412673242870302L, 2165411417505686953L, 8864176553919176512L,
              5136572788892037162L, -7676599028509539281L, -4098877994801015843L,
              3763171603275892483L})).toString());
    }
    float newValue = Math.min(1.0f, Math.max(0.0f, dryMix));
    synchronized (this) {
      if ((previousDryMix != newValue) && (notify)) {
        this.dryMix = previousDryMix;
        fireUndoEvent(new UndoEvent(this, translator.get((new ObfuscatedString(
            new long[]{-4713400725558732854L, -7953510870576946485L, -4840863006788292127L,
                1589744085897661027L})).toString())));
        previousDryMix = newValue;
      }
      this.dryMix = newValue;
    }
  }

  public void setWetMix(float wetMix, boolean notify) {
    if (wetMix < 0.0f || wetMix > 1.0f) {
      Debug.print((new ObfuscatedString(
          new long[]{8568771696526532909L, -9129091777375793004L, 6314117074829694472L,
              -313156334798672785L, 1197940647955089317L, -8650298951284331685L,
              -5901442268414887518L})).toString());
    }
    float newValue = Math.min(1.0f, Math.max(0.0f, wetMix));
    synchronized (this) {
      if ((previousWetMix != newValue) && (notify)) {
        this.wetMix = previousWetMix;
        fireUndoEvent(new UndoEvent(this, translator.get((new ObfuscatedString(
            new long[]{5054607411965607302L, -1958741214543448206L, -121933263238089841L,
                539872469455271496L})).toString())));
        previousWetMix = newValue;
      }
      this.wetMix = newValue;
    }
  }

  public boolean allowsSideChaining() {
    return false;
  }

  /**
   * Reads fields in the order save writes them, and the version decides which fields exist.
   * Frequency and its automation come only after 9.1; the mixes and all automations only after 3,
   * so an older stream leaves their current values in place. The float after threshold is read and
   * dropped. On any failure it returns false without syncing the previous values.
   */
  public boolean read(ReadInterface file) {
    synchronized (this) {
      try {
        float dataVersion = file.readFloat();
        if (dataVersion > 9.1f) {
          this.frequency = file.readFloat();
        }
        this.type = file.readInt();
        this.threshold = file.readFloat();
        file.readFloat();
        this.outputGain = file.readFloat();
        if (dataVersion > 3f) {
          this.dryMix = file.readFloat();
          this.wetMix = file.readFloat();
          if (dataVersion > 9.1f && !frequencyAutomation.read(file)) {
            return false;
          }
          if (!thresholdAutomation.read(file)) {
            return false;
          }
          if (!outputGainAutomation.read(file)) {
            return false;
          }
          if (!dryMixAutomation.read(file)) {
            return false;
          }
          if (!wetMixAutomation.read(file)) {
            return false;
          }
        }
      } catch (IOException e) {
        Debug.print(
            (new ObfuscatedString(new long[]{3656523930263023694L, -6217572854473074993L,
                570891090714304041L, 5423261174593461227L, 6177516488266584616L,
                -3523215520616841304L})).toString() + e);
        return false;
      }
    }
    // Done only on success, so the next setter compares against the loaded values rather than ones
    // from before loading.
    previousFrequency = frequency;
    previousType = type;
    previousThreshold = threshold;
    previousOutputGain = outputGain;
    previousDryMix = dryMix;
    previousWetMix = wetMix;
    return true;
  }

  /**
   * Writes the version 9.13, which is above the 9.1 cut in read, so read takes every optional
   * branch. The order here must stay in step with read.
   */
  public boolean save(WriteInterface file) {
    try {
      file.writeFloat((float) 9.13);
      file.writeFloat(frequency);
      file.writeInt(type);
      file.writeFloat(threshold);
      // Written as 0 and discarded by read; it keeps the later fields at their expected positions.
      file.writeFloat(0f);
      file.writeFloat(outputGain);
      file.writeFloat(dryMix);
      file.writeFloat(wetMix);
      if (!frequencyAutomation.save(file)) {
        return false;
      }
      if (!thresholdAutomation.save(file)) {
        return false;
      }
      if (!outputGainAutomation.save(file)) {
        return false;
      }
      if (!dryMixAutomation.save(file)) {
        return false;
      }
      if (!wetMixAutomation.save(file)) {
        return false;
      }
    } catch (IOException e) {
      Debug.print(
          (new ObfuscatedString(new long[]{-885967185299268855L, 3842667667298471213L,
              4535515409286090208L, -7745657525477367913L, -8640732395247374173L,
              -3777646742317708464L})).toString() + e);
      return false;
    }
    return true;
  }

  public boolean close() {
    return true;
  }

  /**
   * Only reloads the table; automation titles set in the constructor keep the text they were
   * given.
   */
  public void setLanguage(String language) {
    this.language = language;
    translator.loadLanguage((new ObfuscatedString(
        new long[]{-1018032138156045417L, 1891083131686704602L, 797294179696998424L}))
        .toString(), this.language);
  }

  /**
   * Clears playback state so the limiter and convolution carry nothing from earlier playback, and
   * forces the kernels to be rebuilt on the first apply.
   */
  public boolean startPlay() {
    lastOutput = 0.0f;
    lastOutputRight = 0.0f;
    limiterGain = 1.0f;
    history.reset();
    kernelStale = false;
    return true;
  }

  public void stopPlay() {
  }

  public boolean hasData() {
    return false;
  }

  /**
   * Matches the five indices accepted by getAutomation.
   */
  public int getNumAutomations() {
    return 5;
  }

  /**
   * Maps the AUTOMATION_ constants to their objects; any other index returns null.
   */
  public Automation getAutomation(int automation) {
    switch (automation) {
    case AUTOMATION_THRESHOLD:
      return thresholdAutomation;
    case AUTOMATION_OUTPUTGAIN:
      return outputGainAutomation;
    case AUTOMATION_DRYMIX:
      return dryMixAutomation;
    case AUTOMATION_WETMIX:
      return wetMixAutomation;
    case AUTOMATION_FREQUENCY:
      return frequencyAutomation;
    default:
      return null;
    }
  }

  /**
   * Copies parameters and automations from another Distortion and ignores null or other effect
   * types. The previous values are set alongside, so no undo event follows, and the kernels are
   * marked for rebuild.
   */
  public void setEqual(EffectInterface e) {
    if (e == null) {
      return;
    }
    if (!(e instanceof Distortion)) {
      return;
    }
    Distortion other = (Distortion) e;
    synchronized (this) {
      this.frequency = other.frequency;
      this.type = other.type;
      this.threshold = other.threshold;
      this.outputGain = other.outputGain;
      this.dryMix = other.dryMix;
      this.wetMix = other.wetMix;
      this.previousFrequency = frequency;
      this.previousType = type;
      this.previousThreshold = threshold;
      this.previousOutputGain = outputGain;
      this.previousDryMix = dryMix;
      this.previousWetMix = wetMix;
      frequencyAutomation.setEqual(other.frequencyAutomation);
      thresholdAutomation.setEqual(other.thresholdAutomation);
      outputGainAutomation.setEqual(other.outputGainAutomation);
      dryMixAutomation.setEqual(other.dryMixAutomation);
      wetMixAutomation.setEqual(other.wetMixAutomation);
      kernelStale = false;
    }
  }

  /**
   * Sizes both kernels from the timeSlice argument, which apply passes the sample rate as: the
   * length is 4 * rate / 2000, forced odd. At 44100 Hz that is 88.2, truncated to 88 and bumped to
   * 89. Arrays are reused when the length is unchanged. The cutoff is the stored frequency plus
   * the automation offset, clamped to 20..20000 Hz.
   */
  private void updateKernel(float timeSlice, float frequencyAdjust) {
    kernelLength = (int) (4.0 / (2000.0F / timeSlice));
    if (kernelLength % 2 != 1) {
      kernelLength++;
    }
    if (kernelA == null) {
      kernelA = new float[kernelLength];
    }
    if (kernelA.length != kernelLength) {
      kernelA = new float[kernelLength];
    }
    if (kernelB == null) {
      kernelB = new float[kernelLength];
    }
    if (kernelB.length != kernelLength) {
      kernelB = new float[kernelLength];
    }
    float effectiveFrequency =
        Math.min(20000, Math.max(20, frequency + frequencyAdjust));
    FilterMath.highPass(kernelA, effectiveFrequency, timeSlice);
    FilterMath.lowPass(kernelB, effectiveFrequency, timeSlice);
    kernelStale = true;
  }

  public boolean apply(int[] data, int[] additionalData, int numChannels, int channel,
      float sampleRate, double timeStamp, double start, double end) {
    // Seconds per array element, since channels are interleaved: at 44100 Hz stereo each element
    // is 1/88200 s, and a frame of numChannels elements spans 1/44100 s.
    final double timeSlice = 1.0 / (sampleRate * numChannels);
    // A negative start or end means unbounded. A block that ends before start or begins after end
    // is returned untouched and is not added to the history.
    if (start >= 0) {
      if ((timeStamp + (data.length * timeSlice)) < start) {
        return true;
      }
    }
    if (end >= 0) {
      if (timeStamp > end) {
        return true;
      }
    }
    double time = timeStamp;
    // Keeps enough blocks to cover the kernel span, plus four. For 89 taps, stereo and
    // 1024-element blocks, round(178/1024) = 0, so 4 blocks. kernelLength here is from the
    // previous block, which is 0 on the first call.
    int historySize = Math.round(kernelLength * numChannels / (float) data.length) + 4;
    history.allocate(historySize, data.length);
    history.write(data);
    if (bandA == null) {
      bandA = new float[data.length];
    }
    if (bandA.length != data.length) {
      bandA = new float[data.length];
    }
    if (bandB == null) {
      bandB = new float[data.length];
    }
    if (bandB.length != data.length) {
      bandB = new float[data.length];
    }
    synchronized (this) {
      // Rebuilds using the automation offset at the block start and keeps that offset as the
      // reference for the retune test below.
      if (!kernelStale) {
        float initialAdjust = 0;
        if (frequencyAutomation.getIsActive()) {
          initialAdjust = frequencyAutomation.getValueAt(time);
        }
        updateKernel(sampleRate, initialAdjust);
        lastFrequencyAdjust = initialAdjust;
      }
      // Finds where the first output frame's taps begin: kernelLength frames back, starting from
      // index available() - 1 and moving one index back each time the offset wraps. Example with
      // 89 taps, stereo and 1024 elements: -178 becomes 846, and readSlice becomes available() -
      // 2.
      int readSlice = history.available() - 1;
      int historyIndex = -kernelLength * numChannels;
      while (historyIndex < 0) {
        historyIndex += data.length;
        readSlice--;
      }
      // Calls discard once per index before readSlice, counting it down to 0. If the history holds
      // too few blocks, readSlice stays negative and the early taps find no slice.
      while (readSlice > 0) {
        history.discard();
        readSlice--;
      }
      int[] slice = null;
      int arrayIndex;
      // First pass: for each frame, convolves the history with both kernels, starting at
      // (readSlice, historyIndex) and moving forward one frame per tap.
      for (arrayIndex = 0; arrayIndex < data.length; arrayIndex += numChannels) {
        time = timeStamp + arrayIndex * timeSlice;
        float frequencyAdjust = 0;
        if (frequencyAutomation.getIsActive()) {
          frequencyAdjust = frequencyAutomation.getValueAt(time);
        }
        // Rebuilds the kernels when the automated frequency moves more than 1.4% either way from
        // the last build. With frequency 300 and last offset 0, an offset of 5 gives 305/300 =
        // 1.0167 and rebuilds, while 4 gives 1.0133 and does not.
        if ((Math.abs((frequency + frequencyAdjust) / (frequency + lastFrequencyAdjust)) > 1.014)
            || (Math.abs(
            (frequency + lastFrequencyAdjust) / (frequency + frequencyAdjust)) > 1.014)) {
          updateKernel(sampleRate, frequencyAdjust);
          lastFrequencyAdjust = frequencyAdjust;
        }
        // The frame start has moved past this block, so filtering continues at offset 0 of the
        // next one.
        if (historyIndex >= data.length) {
          readSlice++;
          historyIndex = 0;
        }
        int historyPosition = readSlice;
        int currentSlice = historyIndex;
        // no slice is used when the position is outside the history
        if (readSlice >= 0 && readSlice < history.available()) {
          slice = history.peek(readSlice);
        } else {
          slice = null;
        }
        float filteredSampleA = 0;
        float filteredSampleARight = 0;
        float filteredSampleB = 0;
        float filteredSampleBRight = 0;
        for (int filterPosition = 0;
             filterPosition < kernelLength; filterPosition++, currentSlice += numChannels) {
          // A tap that crosses the end of a block continues at the start of the next block.
          if (currentSlice >= data.length) {
            historyPosition++;
            if (historyPosition >= 0 && historyPosition < history.available()) {
              slice = history.peek(historyPosition);
            }
            currentSlice = 0;
          }
          // Taps with no slice, from before the available history, contribute zero.
          if (slice == null) {
            continue;
          }
          float dataPoint = slice[currentSlice];
          filteredSampleA += dataPoint * kernelA[filterPosition];
          filteredSampleB += dataPoint * kernelB[filterPosition];
          // Stereo reads the right sample from the next element; with more than two channels, only
          // the first two are filtered.
          if (numChannels > 1) {
            dataPoint = slice[currentSlice + 1];
            filteredSampleARight += dataPoint * kernelA[filterPosition];
            filteredSampleBRight += dataPoint * kernelB[filterPosition];
          }
        }
        // bandA takes the kernelB (lowPass) sum and bandB the kernelA (highPass) sum. The sums are
        // clamped to int range but kept as floats.
        bandA[arrayIndex] = Math.max(Math.min(filteredSampleB, Integer.MAX_VALUE),
            Integer.MIN_VALUE);
        bandB[arrayIndex] = Math.max(Math.min(filteredSampleA, Integer.MAX_VALUE),
            Integer.MIN_VALUE);
        if (numChannels > 1) {
          bandA[arrayIndex + 1] = Math.max(Math.min(filteredSampleBRight, Integer.MAX_VALUE),
              Integer.MIN_VALUE);
          bandB[arrayIndex + 1] = Math.max(Math.min(filteredSampleARight, Integer.MAX_VALUE),
              Integer.MIN_VALUE);
        }
        historyIndex += numChannels;
      }
      // Second pass: evaluates the automations at each frame, shapes bandB through the selected
      // curve and writes the mix back into data in place.
      for (arrayIndex = 0; arrayIndex < data.length; arrayIndex += numChannels) {
        time = timeStamp + arrayIndex * timeSlice;
        // automations
        float thresholdAdjust = 0;
        if (thresholdAutomation.getIsActive()) {
          thresholdAdjust = thresholdAutomation.getValueAt(time);
        }
        float outputGainAdjust = 0;
        if (outputGainAutomation.getIsActive()) {
          outputGainAdjust = outputGainAutomation.getValueAt(time);
        }
        float dryMixAdjust = 0;
        if (dryMixAutomation.getIsActive()) {
          dryMixAdjust = dryMixAutomation.getValueAt(time) * 0.01f;
        }
        float wetMixAdjust = 0;
        if (wetMixAutomation.getIsActive()) {
          wetMixAdjust = wetMixAutomation.getValueAt(time) * 0.01f;
        }
        // Threshold plus automation, clamped to -50..0 dB, becomes a linear limit of at most 1;
        // -15 dB gives about 0.178. Output gain is clamped to -20..20 dB, a factor from 0.1 to 10.
        float limit = (float) Math.exp(
            Math.min(0, Math.max(-50, threshold + thresholdAdjust)) * dbToNeper);
        float gainFactor = (float) Math.exp(
            Math.min(20, Math.max(-20, outputGain + outputGainAdjust)) * dbToNeper);
        // Each mix is the stored value plus the scaled automation percent, clamped to 0..1: dryMix
        // 1 with automation -40 gives 0.6.
        double currentDry = Math.min(1, Math.max(0, dryMix + dryMixAdjust));
        double currentWet = Math.min(1, Math.max(0, wetMix + wetMixAdjust));
        // In stereo, channel 0 processes both sides, 1 only the left and 2 only the right; mono
        // always processes its single channel.
        if (numChannels < 2 || channel == 0 || channel == 1) {
          // Normalises the bandB value to about -1..1 by dividing by 2^31.
          float sample = bandB[arrayIndex] / (float) (Integer.MAX_VALUE + 1.0);
          float saturated;
          final int sign = (sample >= 0) ? 1 : -1;
          switch (type) {
          case 0: // hard
            // Hard clip at the limit: a sample of 0.3 with limit 0.178 gives 0.178.
            saturated = sign * Math.min(Math.abs(sample), limit);
            break;
          case 1: // cubic
            if (Math.abs(sample) <= limit) {
              // Cubic: below the limit the output is x - x^3/3, and above it the value at the
              // limit is held flat. With limit 0.5 that plateau is 0.5 - 0.0417 = 0.4583.
              saturated = sample - sample * sample * sample / 3.0f;
            } else {
              saturated = sign * (limit - limit * limit * limit / 3.0f);
            }
            break;
          case 2: // soft
            if (Math.abs(sample) <= limit) {
              saturated = sample;
            } else {
              // Above the limit the excess is compressed by atan, so the output stays below limit
              // * (1 + pi/2).
              saturated = sign * (limit + limit * (float) Math.atan(
                  (Math.abs(sample) - limit) / limit));
            }
            break;
          case 3: // slope of 3 above the limit
            if (Math.abs(sample) <= limit) {
              saturated = sample;
            } else {
              // Above the limit the excess is tripled: limit 0.2 and sample 0.3 give 0.2 + 0.3 =
              // 0.5.
              saturated = sign * (limit + 3.0f * (Math.abs(sample) - limit));
            }
            break;
          default: // limiter
            // When the input rises past the previous input, the excess is replaced by its square
            // root, and limiterGain keeps the largest output/input ratio seen. When the input
            // falls, the sample is scaled by limiterGain raised to the ratio of the current excess
            // to the previous one. limiterGain is shared with the right channel.
            if (Math.abs(sample) <= limit) {
              saturated = sample;
            } else if (Math.abs(sample) > Math.abs(lastOutput)) {
              int direction = 1;
              if (sample < 0) {
                direction = -1;
              }
              saturated = (float) direction * (float) (limit + Math.pow(
                  Math.abs(sample) - limit, 0.5));
              limiterGain = Math.max(limiterGain, Math.abs(saturated) / Math.abs(sample));
            } else {
              limiterGain = (float) Math.pow(limiterGain,
                  (Math.abs(sample) - limit) / (Math.abs(lastOutput) - limit));
              saturated = sample * limiterGain;
            }
            break;
          }
          // Before start the sample is left as it is. For 50 ms after start, the original is
          // crossfaded into the processed mix, with power rising from 0 to 1; at 25 ms in it is
          // half and half. The last 50 ms before end fade back the other way, and from end on
          // nothing is written. gainFactor scales the original part of the crossfade too.
          if (!(time < start)) {
            if (time < start + .05) {
              double power = (time - start) / .05;
              data[arrayIndex] = (int) Math.min(Math.max(gainFactor
                  * ((1 - power) * (double) data[arrayIndex] / (Integer.MAX_VALUE + 1.0)
                  + power * ((sample + bandA[arrayIndex] / (float) (
                  Integer.MAX_VALUE + 1.0)) * currentDry + saturated * currentWet))
                  * Integer.MAX_VALUE, Integer.MIN_VALUE), Integer.MAX_VALUE);
            } else if ((time < end - .05) || (end < 0)) {
              // Full mix: the dry part carries both bands summed and the wet part carries the
              // shaped band. The result is scaled by gainFactor, brought back to int range and
              // clamped.
              data[arrayIndex] = (int) Math.min(Math.max(gainFactor
                  * ((sample + bandA[arrayIndex] / (float) (Integer.MAX_VALUE + 1.0))
                  * currentDry + saturated * currentWet) * Integer.MAX_VALUE,
                  Integer.MIN_VALUE), Integer.MAX_VALUE);
            } else if (time < end) {
              double power = (end - time) / .05;
              data[arrayIndex] = (int) Math.min(Math.max(gainFactor
                  * ((1 - power) * (double) data[arrayIndex] / (Integer.MAX_VALUE + 1.0)
                  + power * ((sample + bandA[arrayIndex] / (float) (
                  Integer.MAX_VALUE + 1.0)) * currentDry + saturated * currentWet))
                  * Integer.MAX_VALUE, Integer.MIN_VALUE), Integer.MAX_VALUE);
            }
          }
          // Keeps the unshaped input for the limiter's rise-or-fall test on the next frame.
          lastOutput = sample;
        }
        // Mirrors the left path on the odd element, using lastOutputRight; any change to one path
        // must be made in the other as well.
        if (numChannels > 1 && (channel == 0 || channel == 2)) {
          float sample = bandB[arrayIndex + 1] / (float) (Integer.MAX_VALUE + 1.0);
          float saturated;
          final int sign = (sample >= 0) ? 1 : -1;
          switch (type) {
          case 0: // hard
            saturated = sign * Math.min(Math.abs(sample), limit);
            break;
          case 1: // cubic
            if (Math.abs(sample) <= limit) {
              saturated = sample - sample * sample * sample / 3.0f;
            } else {
              saturated = sign * (limit - limit * limit * limit / 3.0f);
            }
            break;
          case 2: // soft
            if (Math.abs(sample) <= limit) {
              saturated = sample;
            } else {
              saturated = sign * (limit + limit * (float) Math.atan(
                  (Math.abs(sample) - limit) / limit));
            }
            break;
          case 3: // slope of 3 above the limit
            if (Math.abs(sample) <= limit) {
              saturated = sample;
            } else {
              saturated = sign * (limit + 3.0f * (Math.abs(sample) - limit));
            }
            break;
          default: // limiter
            if (Math.abs(sample) <= limit) {
              saturated = sample;
            } else if (Math.abs(sample) > Math.abs(lastOutputRight)) {
              int direction = 1;
              if (sample < 0) {
                direction = -1;
              }
              saturated = (float) direction * (float) (limit + Math.pow(
                  Math.abs(sample) - limit, 0.5));
              limiterGain = Math.max(limiterGain, Math.abs(saturated) / Math.abs(sample));
            } else {
              limiterGain = (float) Math.pow(limiterGain,
                  (Math.abs(sample) - limit) / (Math.abs(lastOutputRight) - limit));
              saturated = sample * limiterGain;
            }
            break;
          }
          if (!(time < start)) {
            if (time < start + .05) {
              double power = (time - start) / .05;
              data[arrayIndex + 1] = (int) Math.min(Math.max(gainFactor
                  * ((1 - power) * (double) data[arrayIndex + 1] / (Integer.MAX_VALUE + 1.0)
                  + power * ((sample + bandA[arrayIndex + 1] / (float) (
                  Integer.MAX_VALUE + 1.0)) * currentDry + saturated * currentWet))
                  * Integer.MAX_VALUE, Integer.MIN_VALUE), Integer.MAX_VALUE);
            } else if ((time < end - .05) || (end < 0)) {
              data[arrayIndex + 1] = (int) Math.min(Math.max(gainFactor
                  * ((sample + bandA[arrayIndex + 1] / (float) (Integer.MAX_VALUE + 1.0))
                  * currentDry + saturated * currentWet) * Integer.MAX_VALUE,
                  Integer.MIN_VALUE), Integer.MAX_VALUE);
            } else if (time < end) {
              double power = (end - time) / .05;
              data[arrayIndex + 1] = (int) Math.min(Math.max(gainFactor
                  * ((1 - power) * (double) data[arrayIndex + 1] / (Integer.MAX_VALUE + 1.0)
                  + power * ((sample + bandA[arrayIndex + 1] / (float) (
                  Integer.MAX_VALUE + 1.0)) * currentDry + saturated * currentWet))
                  * Integer.MAX_VALUE, Integer.MIN_VALUE), Integer.MAX_VALUE);
            }
          }
          lastOutputRight = sample;
        }
      }
    }
    return true;
  }
}
