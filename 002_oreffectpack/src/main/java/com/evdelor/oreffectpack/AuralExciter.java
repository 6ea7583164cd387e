/*
 * Implements a harmonic exciter: each block of interleaved int samples is convolved with a
 * high-pass and a low-pass kernel, the high-pass part is bent by one of five shaping curves above
 * a threshold, and the result is mixed back with both filtered parts. Setters clamp their input
 * and keep undo baselines, while read and save move the same values and five Automation curves
 * through a versioned stream. Inside apply the automations add time-varying offsets to frequency,
 * threshold, output gain and the two mix levels. A ring buffer keeps earlier blocks so the kernel
 * can reach back across block boundaries. setFrequency, read, setEqual and startPlay mark the
 * kernels stale under the object lock, and apply rebuilds them before filtering.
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

public class AuralExciter extends Undo
   implements AutomationOwnerInterface, EffectInterface {
   public static final String[] encodedNames = new String[]{(new ObfuscatedString(new long[]{-2443674267515208128L, -8857925594231636622L, 8327117114130541705L})).toString(), (new ObfuscatedString(new long[]{4719691083738956244L, -2295794714901136218L, 8951989545806786651L})).toString(), (new ObfuscatedString(new long[]{-6790549987472547002L, 8092735033648749728L})).toString(), (new ObfuscatedString(new long[]{-7009682198058309911L, -1226503418079148274L})).toString(), (new ObfuscatedString(new long[]{8274652123605030092L, -2760401631576328046L})).toString()};
   /**
    * Indexes accepted by getAutomation; getNumAutomations reports five, matching these values 0
    * through 4.
    */
   public static final byte AUTOMATION_FREQUENCY = 0;
   public static final byte AUTOMATION_THRESHOLD = 1;
   public static final byte AUTOMATION_OUTPUTGAIN = 2;
   public static final byte AUTOMATION_DRYMIX = 3;
   public static final byte AUTOMATION_WETMIX = 4;
   /**
    * Converts decibels to a linear factor as exp(dB * ln10 / 20), which is 10^(dB/20); for example
    * -15 dB gives about 0.178 and +6 dB about 1.995.
    */
   private static final double dbScaleFactor = Math.log(10.0D) / 20.0D;
   /**
    * Persisted settings; the constructor copies these defaults into the undo baselines.
    */
   private float frequency = 4000.0F;
   private int type = 0;
   private float threshold = -15.0F;
   private float outputGain = 0.0F;
   private float dryMix = 1.0F;
   private float wetMix = 1.0F;
   /**
    * Each curve supplies an offset that apply adds to its setting at a given time; the dry and wet
    * curves are scaled by 0.01 first.
    */
   private Automation frequencyAutomation;
   private Automation thresholdAutomation;
   private Automation outputGainAutomation;
   private Automation dryMixAutomation;
   private Automation wetMixAutomation;
   /**
    * Convolution kernels rebuilt by updateKernel; kernelReady false forces a rebuild at the next
    * apply. As transient fields they are left out of Java serialization.
    */
   private transient float[] filterCos;
   private transient float[] filterSin;
   private transient int kernelSize;
   private transient boolean kernelReady;
   /**
    * Undo baselines: the last value committed through an undoable set, read or setEqual; each
    * setter restores this value before firing its UndoEvent and then replaces it.
    */
   private transient float undoFrequency;
   private transient int undoType;
   private transient float undoThreshold;
   private transient float undoOutputGain;
   private transient float undoDryMix;
   private transient float undoWetMix;
   private transient String language;
   transient LanguageObject languageObject;
   /**
    * Last normalized high-pass sample of each channel, used by the fifth shaping curve and cleared
    * by startPlay.
    */
   private transient float prevSampleLeft;
   private transient float prevSampleRight;
   /**
    * Frequency automation offset the current kernels were built for; apply compares each new
    * offset against it to decide when to rebuild.
    */
   private transient float lastKernelOffset;
   /**
    * Holds incoming blocks so the convolution can read samples from earlier blocks.
    */
   private transient IntRingBuffer buffer;
   /**
    * Per-block scratch: convolvedB holds the low-pass sums and convolvedA the high-pass sums,
    * indexed like pData.
    */
   private transient float[] convolvedB;
   private transient float[] convolvedA;

   /**
    * Sets the undo baselines equal to the defaults, loads the language table and configures the
    * five automation curves with ranges, units and display decimals; kernels and scratch arrays
    * stay unallocated until apply.
    */
   public AuralExciter() {
      this.undoFrequency = this.frequency;
      this.undoType = this.type;
      this.undoThreshold = this.threshold;
      this.undoOutputGain = this.outputGain;
      this.undoDryMix = this.dryMix;
      this.undoWetMix = this.wetMix;
      this.language = (new ObfuscatedString(new long[]{506939243055778181L, -3239392201618610916L})).toString();
      this.languageObject = new LanguageObject();
      this.languageObject.loadLanguage((new ObfuscatedString(new long[]{1640888623340564827L, -6044049451168727553L, 602872866883285365L})).toString(), this.language);
      this.frequencyAutomation = new Automation();
      this.frequencyAutomation.setTitle(this.languageObject.get((new ObfuscatedString(new long[]{3673643108094360320L, -6824520408003258859L, -676470986761454241L, 6904382698310082947L})).toString()));
      // The frequency curve is an offset in Hz around the base frequency, so it spans both signs;
      // updateKernel clamps the sum to 20..20000 Hz.
      this.frequencyAutomation.setMinimum(-20000.0F);
      this.frequencyAutomation.setMaximum(20000.0F);
      this.frequencyAutomation.setDisplayLabel("Hz");
      this.frequencyAutomation.setDisplayDecimals(0);
      this.thresholdAutomation = new Automation();
      this.thresholdAutomation.setTitle(this.languageObject.get((new ObfuscatedString(new long[]{-6835404050306130618L, -5804141027795924767L, -6558230765159240746L, -5024877118933061959L})).toString()));
      // Threshold offset in dB; apply clamps threshold plus offset to -50..0 dB.
      this.thresholdAutomation.setMinimum(-50.0F);
      this.thresholdAutomation.setMaximum(50.0F);
      this.thresholdAutomation.setDisplayLabel("dB");
      this.thresholdAutomation.setDisplayDecimals(1);
      this.outputGainAutomation = new Automation();
      this.outputGainAutomation.setTitle(this.languageObject.get((new ObfuscatedString(new long[]{-3618897319441134114L, -2843558002026332127L, 5646740782982814007L, 8956140164100491795L, 460300133780992511L})).toString()));
      this.outputGainAutomation.setMinimum(-20.0F);
      this.outputGainAutomation.setMaximum(20.0F);
      this.outputGainAutomation.setDisplayLabel("dB");
      this.outputGainAutomation.setDisplayDecimals(1);
      this.dryMixAutomation = new Automation();
      this.dryMixAutomation.setTitle(this.languageObject.get((new ObfuscatedString(new long[]{5632071506166165295L, -4847531950901809062L, -1443191617035198876L, -9168552662591393444L})).toString()));
      // Dry and wet curves are in percent; apply multiplies them by 0.01 and adds them to the 0..1
      // mix levels without clamping, so the effective level can run from -1 to 2.
      this.dryMixAutomation.setMinimum(-100.0F);
      this.dryMixAutomation.setMaximum(100.0F);
      this.dryMixAutomation.setDisplayLabel("%");
      this.dryMixAutomation.setDisplayDecimals(0);
      this.wetMixAutomation = new Automation();
      this.wetMixAutomation.setTitle(this.languageObject.get((new ObfuscatedString(new long[]{5062050276248488087L, -5433074615760785421L, 7698164103719481336L, 6129730427378906272L})).toString()));
      this.wetMixAutomation.setMinimum(-100.0F);
      this.wetMixAutomation.setMaximum(100.0F);
      this.wetMixAutomation.setDisplayLabel("%");
      this.wetMixAutomation.setDisplayDecimals(0);
      this.filterCos = null;
      this.filterSin = null;
      this.kernelSize = 0;
      this.kernelReady = false;
      this.prevSampleLeft = 0.0F;
      this.prevSampleRight = 0.0F;
      this.lastKernelOffset = 0.0F;
      this.buffer = new IntRingBuffer();
      this.convolvedB = null;
      this.convolvedA = null;
   }

   public float getFrequency() {
      return this.frequency;
   }

   /**
    * Out-of-range input only prints a debug message and is then clamped, so 25000 becomes 20000
    * and 5 becomes 20.
    */
   public final void setFrequency(float f, boolean canUndo) {
      if (f < 20.0F || f > 20000.0F) {
         Debug.print((new ObfuscatedString(new long[]{-2177614335249764629L, -6145285934276162430L, 307672489951315418L, 858282321320709992L, 6102312237282813273L, 3363938221305662613L, -6297784065025441245L, 6786343205066122593L})).toString());
      }

      float value = Math.max(20.0F, Math.min(20000.0F, f));
      synchronized(this) {
         // Only a real change invalidates the kernels, so repeated calls with the same value keep
         // the current filters.
         if (this.frequency != value) {
            this.kernelReady = false;
         }

         // For an undoable change the field is first set back to the previous baseline so the
         // UndoEvent fires while the old value is in place, then the new value becomes the
         // baseline; with canUndo false the baseline is left alone, so the next undoable change
         // records the older value.
         if (canUndo && this.undoFrequency != value) {
            this.frequency = this.undoFrequency;
            this.fireUndoEvent(new UndoEvent(this, this.languageObject.get((new ObfuscatedString(new long[]{2142375922703869166L, -1582481638930558374L, -2115331458910672668L, 988299219000469161L, 3177506781087004134L})).toString())));
            this.undoFrequency = value;
         }

         this.frequency = value;
      }
   }

   public int getType() {
      return this.type;
   }

   /**
    * Type selects the shaping curve in apply: 0 hard clip, 1 cubic, 2 arctangent knee, 3 cubic
    * growth above the threshold, 4 like 3 except for samples above the previous one; values
    * outside 0..4 are clamped.
    */
   public final void setType(int i, boolean canUndo) {
      if (i < 0 || i > 4) {
         Debug.print((new ObfuscatedString(new long[]{-2803023869616437871L, 2603148744266553154L, -3304217856561091720L, -7283625166279457528L, -4055216593727314858L, 1259038063909471257L, 1905795150570919516L})).toString());
      }

      int value = Math.max(0, Math.min(4, i));
      synchronized(this) {
         if (this.undoType != value && canUndo) {
            this.type = this.undoType;
            this.fireUndoEvent(new UndoEvent(this, this.languageObject.get((new ObfuscatedString(new long[]{6026914934692486898L, -9005437401855520835L, -7466337534741812049L, 1241190913595335202L})).toString())));
            this.undoType = value;
         }

         this.type = value;
      }
   }

   public float getThreshold() {
      return this.threshold;
   }

   /**
    * Threshold is in dB and at most 0, so the linear threshold computed in apply never exceeds 1.
    */
   public final void setThreshold(float f, boolean canUndo) {
      if (f < -50.0F || f > 0.0F) {
         Debug.print((new ObfuscatedString(new long[]{4785288303904884186L, 3258824775182105716L, -3521186969874320015L, -3705089811491143343L, -8334428458114588713L, 9076180413059404093L, 5861112756064151723L, 3429568034143021031L})).toString());
      }

      float value = Math.max(-50.0F, Math.min(0.0F, f));
      synchronized(this) {
         if (this.undoThreshold != value && canUndo) {
            this.threshold = this.undoThreshold;
            this.fireUndoEvent(new UndoEvent(this, this.languageObject.get((new ObfuscatedString(new long[]{-1987809810212906500L, 4567613494926840602L, 5694020562650091228L, -5683456728922550277L, 8397710923358745736L})).toString())));
            this.undoThreshold = value;
         }

         this.threshold = value;
      }
   }

   public float getOutputGain() {
      return this.outputGain;
   }

   /**
    * Output gain in dB, clamped to ±20; apply turns gain plus its automation into a linear factor
    * applied after mixing.
    */
   public final void setOutputGain(float f, boolean canUndo) {
      if (f < -20.0F || f > 20.0F) {
         Debug.print((new ObfuscatedString(new long[]{-1333417541911785057L, -5475760411196898777L, -5779517776742903007L, -1887886870226735794L, -6741408678094189188L, -5460973225731271996L, 6255093033249292418L, -4552821140046424555L, 4848317065647428555L})).toString());
      }

      float value = Math.max(-20.0F, Math.min(20.0F, f));
      synchronized(this) {
         if (this.undoOutputGain != value && canUndo) {
            this.outputGain = this.undoOutputGain;
            this.fireUndoEvent(new UndoEvent(this, this.languageObject.get((new ObfuscatedString(new long[]{-307160815976587197L, -193474797094116872L, -5116947811459984402L, -7386920246769655834L, -1734664222051927701L})).toString())));
            this.undoOutputGain = value;
         }

         this.outputGain = value;
      }
   }

   public float getDryMix() {
      return this.dryMix;
   }

   /**
    * Dry level, a 0..1 factor on the sum of the high- and low-pass parts in apply.
    */
   public void setDryMix(float f, boolean canUndo) {
      if (f < 0.0F || f > 1.0F) {
         Debug.print((new ObfuscatedString(new long[]{4510853743714414397L, -5154909508405348426L, -5391345702444286280L, 4289543584955352543L, -540419569460330158L, 2846886699039958810L, 9095677014245398898L, -2233225954807054350L})).toString());
      }

      float value = Math.min(1.0F, Math.max(0.0F, f));
      synchronized(this) {
         if (this.undoDryMix != value && canUndo) {
            this.dryMix = this.undoDryMix;
            this.fireUndoEvent(new UndoEvent(this, this.languageObject.get((new ObfuscatedString(new long[]{-8025010534493921262L, 5726128533321700048L, 5956892170313944311L, -8745266561366545677L, 8120272578680109754L})).toString())));
            this.undoDryMix = value;
         }

         this.dryMix = value;
      }
   }

   public float getWetMix() {
      return this.wetMix;
   }

   /**
    * Wet level, a 0..1 factor on the shaped high-pass signal in apply.
    */
   public void setWetMix(float f, boolean canUndo) {
      if (f < 0.0F || f > 1.0F) {
         Debug.print((new ObfuscatedString(new long[]{-1465483213063446856L, -2018125017488912485L, 5186563464069371626L, 1819445436539896405L, 227929174470798167L, 587747337661047137L, 2318126470010107760L, -8552233394002884239L})).toString());
      }

      float value = Math.min(1.0F, Math.max(0.0F, f));
      synchronized(this) {
         if (this.undoWetMix != value && canUndo) {
            this.wetMix = this.undoWetMix;
            this.fireUndoEvent(new UndoEvent(this, this.languageObject.get((new ObfuscatedString(new long[]{3460078406043962452L, 2060584546748924149L, -1984467419420518506L, -2442532537636087103L, 972043802895440626L})).toString())));
            this.undoWetMix = value;
         }

         this.wetMix = value;
      }
   }

   /**
    * apply never reads pSidechainData.
    */
   public boolean allowsSideChaining() {
      return false;
   }

   /**
    * Clears the per-channel history and buffered blocks and marks the kernels stale, so new
    * playback starts from silence and rebuilds its filters on the first apply.
    */
   public boolean startPlay() {
      this.prevSampleLeft = 0.0F;
      this.prevSampleRight = 0.0F;
      this.buffer.reset();
      this.kernelReady = false;
      return true;
   }

   public void stopPlay() {
   }

   /**
    * True while the ring buffer holds any block; apply leaves history blocks behind after each
    * call.
    */
   public boolean hasData() {
      return this.buffer.available() > 0;
   }

   /**
    * Fields are read in the order save writes them; an IOException or a failed automation read
    * returns false. Values are assigned as read, without the clamping the setters apply.
    */
   public boolean read(ReadInterface ri) {
      synchronized(this) {
         try {
            // Format version written by save; it decides which later fields exist.
            float version = ri.readFloat();
            this.frequency = ri.readFloat();
            this.kernelReady = false;
            this.type = ri.readInt();
            this.threshold = ri.readFloat();
            // Placeholder float that save writes as 0; it is read and dropped to keep the stream
            // aligned.
            ri.readFloat();
            this.outputGain = ri.readFloat();
            // Versions above 3 carry the mix levels and four automation curves; the output gain
            // curve follows only above 9.11, and save writes 9.12.
            if (version > 3.0F) {
               this.dryMix = ri.readFloat();
               this.wetMix = ri.readFloat();
               if (!this.frequencyAutomation.read(ri)) {
                  return false;
               }

               if (!this.thresholdAutomation.read(ri)) {
                  return false;
               }

               if (!this.dryMixAutomation.read(ri)) {
                  return false;
               }

               if (!this.wetMixAutomation.read(ri)) {
                  return false;
               }

               if (version > 9.11D && !this.outputGainAutomation.read(ri)) {
                  return false;
               }
            } else {
               // Older data has no mix values; fold the output gain into the wet mix
               float gain = (float)Math.exp((double)this.outputGain * dbScaleFactor);
               // When wetMix still holds its default 1 and the stored gain is 6 dB, gain is about
               // 1.995, wetMix becomes about 1.995 and outputGain is reset to 0.
               this.wetMix += gain - 1.0F;
               this.outputGain = 0.0F;
            }
         } catch (IOException e) {
            Debug.print((new ObfuscatedString(new long[]{8037168468397326105L, -1612281560574522359L, -5659524573275554368L, -3040262039799121084L, -2130895105912332443L, -6802587247849778407L})).toString() + e);
            return false;
         }
      }

      // Makes the loaded values the undo baselines so the next undoable set restores them; the
      // early returns above skip this step.
      this.undoFrequency = this.frequency;
      this.undoType = this.type;
      this.undoThreshold = this.threshold;
      this.undoOutputGain = this.outputGain;
      this.undoDryMix = this.dryMix;
      this.undoWetMix = this.wetMix;
      return true;
   }

   /**
    * Writes version 9.12, the settings with a zero placeholder after the threshold, then the
    * curves in the order read expects: frequency, threshold, dry, wet, output gain, which differs
    * from the getAutomation index order.
    */
   public boolean save(WriteInterface wi) {
      try {
         wi.writeFloat(9.12F);
         wi.writeFloat(this.frequency);
         wi.writeInt(this.type);
         wi.writeFloat(this.threshold);
         wi.writeFloat(0.0F);
         wi.writeFloat(this.outputGain);
         wi.writeFloat(this.dryMix);
         wi.writeFloat(this.wetMix);
         // Stops at the first curve that fails to save and returns false.
         if (!this.frequencyAutomation.save(wi)) {
            return false;
         } else if (!this.thresholdAutomation.save(wi)) {
            return false;
         } else if (!this.dryMixAutomation.save(wi)) {
            return false;
         } else if (!this.wetMixAutomation.save(wi)) {
            return false;
         } else {
            return this.outputGainAutomation.save(wi);
         }
      } catch (IOException e) {
         Debug.print((new ObfuscatedString(new long[]{866777222764572909L, 6851866835961106543L, -5428157841514997698L, -5165976003536922549L, 7393395785737474534L, 3990538390749332777L})).toString() + e);
         return false;
      }
   }

   public boolean close() {
      return true;
   }

   /**
    * Only the language table is reloaded; titles given to the automations in the constructor stay
    * as they were.
    */
   public void setLanguage(String lang) {
      this.language = lang;
      this.languageObject.loadLanguage((new ObfuscatedString(new long[]{7565893158294350770L, -3503132339549681962L, -3504136103162008931L})).toString(), this.language);
   }

   public int getNumAutomations() {
      return 5;
   }

   /**
    * Maps the AUTOMATION_* indexes to their curves and returns null for any other index.
    */
   public Automation getAutomation(int i) {
      switch(i) {
         case AUTOMATION_FREQUENCY:
            return this.frequencyAutomation;
         case AUTOMATION_THRESHOLD:
            return this.thresholdAutomation;
         case AUTOMATION_OUTPUTGAIN:
            return this.outputGainAutomation;
         case AUTOMATION_DRYMIX:
            return this.dryMixAutomation;
         case AUTOMATION_WETMIX:
            return this.wetMixAutomation;
         default:
            return null;
      }
   }

   /**
    * Copies settings and curves from another AuralExciter under this object's lock and sets the
    * undo baselines to the copied values, so the copy itself is not undoable; null or another
    * effect type is ignored. Kernels are marked stale because the frequency may differ.
    */
   public void setEqual(EffectInterface effect) {
      if (effect == null) {
         return;
      }

      if (!(effect instanceof AuralExciter)) {
         return;
      }

      AuralExciter other = (AuralExciter)effect;
      synchronized(this) {
         this.frequency = other.frequency;
         this.type = other.type;
         this.threshold = other.threshold;
         this.outputGain = other.outputGain;
         this.dryMix = other.dryMix;
         this.wetMix = other.wetMix;
         this.undoFrequency = this.frequency;
         this.undoType = this.type;
         this.undoThreshold = this.threshold;
         this.undoOutputGain = this.outputGain;
         this.undoDryMix = this.dryMix;
         this.undoWetMix = this.wetMix;
         this.frequencyAutomation.setEqual(other.frequencyAutomation);
         this.thresholdAutomation.setEqual(other.thresholdAutomation);
         this.outputGainAutomation.setEqual(other.outputGainAutomation);
         this.dryMixAutomation.setEqual(other.dryMixAutomation);
         this.wetMixAutomation.setEqual(other.wetMixAutomation);
         this.kernelReady = false;
      }
   }

   /**
    * Rebuilds both kernels for the base frequency plus pOffset at pSampleRate; apply passes its
    * pTimeStep as this rate. Arrays are reused unless the size changes.
    */
   private void updateKernel(float pSampleRate, float pOffset) {
      // The size is rate/500 truncated and forced odd so the kernel has a centre tap: at 44100 it
      // is 88.2, truncated to 88, then raised to 89.
      this.kernelSize = (int)(4.0D / (2000.0F / pSampleRate));
      if (this.kernelSize % 2 != 1) {
         ++this.kernelSize;
      }

      if (this.filterCos == null) {
         this.filterCos = new float[this.kernelSize];
      }

      if (this.filterCos.length != this.kernelSize) {
         this.filterCos = new float[this.kernelSize];
      }

      if (this.filterSin == null) {
         this.filterSin = new float[this.kernelSize];
      }

      if (this.filterSin.length != this.kernelSize) {
         this.filterSin = new float[this.kernelSize];
      }

      // The automation offset can push the frequency outside 20..20000 Hz, so the sum is clamped.
      // filterCos is filled by highPass and filterSin by lowPass.
      float filterFreq = Math.min(20000.0F, Math.max(20.0F, this.frequency + pOffset));
      FilterMath.highPass(this.filterCos, filterFreq, pSampleRate);
      FilterMath.lowPass(this.filterSin, filterFreq, pSampleRate);
      this.kernelReady = true;
   }

   /**
    * Processes one block in place. By its indexing, pSampleRate acts as the number of interleaved
    * ints per frame, of which only the first two are touched, and pTimeStep as the audio rate in
    * Hz; pChannelNum 0 processes both channels, 1 the first and 2 the second. Always returns true.
    */
   public boolean apply(int[] pData, int[] pSidechainData, int pSampleRate, int pChannelNum, float pTimeStep, double pStartTime, double pStartRegionSeconds, double pEndRegionSeconds) {
      // Seconds per array index: at 44100 Hz with two interleaved channels each index is 1/88200
      // s, so one frame advances 1/44100 s.
      double timePerFrame = 1.0D / (pTimeStep * pSampleRate);
      // A block that ends before the region start, or starts after the region end, is left
      // untouched and not buffered; a negative bound disables its check.
      if (pStartRegionSeconds >= 0.0D && pStartTime + (double)pData.length * timePerFrame < pStartRegionSeconds) {
         return true;
      } else if (pEndRegionSeconds >= 0.0D && pStartTime > pEndRegionSeconds) {
         return true;
      } else {
         double newStartTime = pStartTime;
         // The first argument is the kernel span in ints divided by the block length, rounded,
         // plus four: 89 taps, two channels and 1024-int blocks give 0 + 4.
         this.buffer.allocate(Math.round((float)this.kernelSize * (float)pSampleRate / (float)pData.length) + 4, pData.length);
         this.buffer.write(pData);
         // Scratch arrays follow the block length and are reallocated only when it changes.
         if (this.convolvedB == null) {
            this.convolvedB = new float[pData.length];
         }

         if (this.convolvedB.length != pData.length) {
            this.convolvedB = new float[pData.length];
         }

         if (this.convolvedA == null) {
            this.convolvedA = new float[pData.length];
         }

         if (this.convolvedA.length != pData.length) {
            this.convolvedA = new float[pData.length];
         }

         synchronized(this) {
            // After a stale mark the kernels are rebuilt for the frequency offset at the block
            // start.
            if (!this.kernelReady) {
               float offset = 0.0F;
               if (this.frequencyAutomation.getIsActive()) {
                  offset = this.frequencyAutomation.getValueAt(newStartTime);
               }

               // pTimeStep is the rate handed to the kernel, matching its use in timePerFrame.
               this.updateKernel(pTimeStep, offset);
               this.lastKernelOffset = offset;
            }

            // Step back far enough to cover the kernel, then drop the older buffers
            int iBuffer = this.buffer.available() - 1;
            // With 89 taps, stride 2 and 1024-int blocks, -178 becomes 846 after one pass, so the
            // window starts 178 ints before the end of the block ahead of the newest.
            int iData = -this.kernelSize * pSampleRate;
            while(iData < 0) {
               iData += pData.length;
               --iBuffer;
            }

            // Each discard is matched by a decrement so the start block ends at index 0; if
            // history is short the counter stays negative and the missing taps add nothing below.
            while(iBuffer > 0) {
               this.buffer.discard();
               --iBuffer;
            }

            int iTap = 0;

            // Each output frame convolves kernelSize frames starting kernelSize frames before it
            // in the joined history, channel one at iData and channel two at iData + 1.
            for(int pTimeInc = 0; pTimeInc < pData.length; pTimeInc += pSampleRate) {
               double pTime = newStartTime + (double)pTimeInc * timePerFrame;
               float offset = 0.0F;
               if (this.frequencyAutomation.getIsActive()) {
                  offset = this.frequencyAutomation.getValueAt(pTime);
               }

               // The kernels are rebuilt mid-block when the automated frequency moves more than
               // 1.4% from the one they were built for: at 4000 Hz an offset of 60 Hz gives
               // 4060/4000 = 1.015 and rebuilds, while 50 Hz gives 1.0125 and does not.
               if (Math.abs((this.frequency + offset) / (this.frequency + this.lastKernelOffset)) > 1.014D || Math.abs((this.frequency + this.lastKernelOffset) / (this.frequency + offset)) > 1.014D) {
                  this.updateKernel(pTimeStep, offset);
                  this.lastKernelOffset = offset;
               }

               // Crossing the end of a block moves the start position to the next buffered block.
               if (iData >= pData.length) {
                  ++iBuffer;
                  iData = 0;
               }

               int iBuffer2 = iBuffer;
               int iData2 = iData;
               int[] nextData = null;
               // nextData stays null while the start lies before the oldest available block, so
               // those taps contribute nothing until the walk reaches block 0.
               if (iBuffer >= 0 && iBuffer < this.buffer.available()) {
                  nextData = this.buffer.peek(iBuffer);
               }

               float sinBack = 0.0F;
               float sinForward = 0.0F;
               float cosBack = 0.0F;
               float cosForward = 0.0F;
               int i = 0;

               // The Sin sums use the low-pass kernel and the Cos sums the high-pass kernel; Back
               // is the first interleaved sample of a frame and Forward the second.
               while(i < this.kernelSize) {
                  if (iData2 >= pData.length) {
                     ++iBuffer2;
                     if (iBuffer2 >= 0 && iBuffer2 < this.buffer.available()) {
                        nextData = this.buffer.peek(iBuffer2);
                     }

                     iData2 = 0;
                  }

                  if (nextData != null) {
                     sinBack += (float)nextData[iData2] * this.filterSin[i];
                     cosBack += (float)nextData[iData2] * this.filterCos[i];
                     if (pSampleRate > 1) {
                        sinForward += (float)nextData[iData2 + 1] * this.filterSin[i];
                        cosForward += (float)nextData[iData2 + 1] * this.filterCos[i];
                     }
                  }

                  ++i;
                  iData2 += pSampleRate;
               }

               // Sums are clamped to the int range before storage so each part, once scaled by
               // about 2^-31, stays near ±1.
               sinBack = Math.max(Math.min(sinBack, 2.1474836E9F), -2.1474836E9F);
               this.convolvedB[iTap] = sinBack;
               cosBack = Math.max(Math.min(cosBack, 2.1474836E9F), -2.1474836E9F);
               this.convolvedA[iTap] = cosBack;
               if (pSampleRate > 1) {
                  sinForward = Math.max(Math.min(sinForward, 2.1474836E9F), -2.1474836E9F);
                  this.convolvedB[iTap + 1] = sinForward;
                  cosForward = Math.max(Math.min(cosForward, 2.1474836E9F), -2.1474836E9F);
                  this.convolvedA[iTap + 1] = cosForward;
               }

               // iTap and iData advance together, so the scratch arrays line up with pData
               // indexes.
               iTap += pSampleRate;
               iData += pSampleRate;
            }

            Math.exp((double)this.threshold * dbScaleFactor);

            // Second pass: shapes the high-pass part and mixes each frame, reading every
            // automation value at that frame's time.
            for(iData = 0; iData < pData.length; iData += pSampleRate) {
               double pTime = newStartTime + (double)iData * timePerFrame;
               double rampBack = 0.0D;
               if (this.thresholdAutomation.getIsActive()) {
                  rampBack = (double)this.thresholdAutomation.getValueAt(pTime);
               }

               double rampForward = 0.0D;
               if (this.outputGainAutomation.getIsActive()) {
                  rampForward = (double)this.outputGainAutomation.getValueAt(pTime);
               }

               // thresholdOffset carries the dry-mix curve and dryMixOffset the wet-mix curve,
               // both converted from percent with 0.01 and added to dryMix and wetMix below.
               double thresholdOffset = 0.0D;
               if (this.dryMixAutomation.getIsActive()) {
                  thresholdOffset = this.dryMixAutomation.getValueAt(pTime) * 0.01F;
               }

               double dryMixOffset = 0.0D;
               if (this.wetMixAutomation.getIsActive()) {
                  dryMixOffset = this.wetMixAutomation.getValueAt(pTime) * 0.01F;
               }

               // Threshold plus automation is clamped to -50..0 dB and made linear, so -15 dB
               // gives about 0.178; gain is clamped to ±20 dB the same way, so 6 dB gives about
               // 1.995.
               float thresholdOffsetFactor = (float)Math.exp(Math.min(0.0D, Math.max(-50.0D, (double)this.threshold + rampBack)) * dbScaleFactor);
               float outputGainOffsetFactor = (float)Math.exp(Math.min(20.0D, Math.max(-20.0D, (double)this.outputGain + rampForward)) * dbScaleFactor);
               // First interleaved sample: processed for single-int frames or when pChannelNum is
               // 0 or 1.
               if (pSampleRate < 2 || pChannelNum == 0 || pChannelNum == 1) {
                  // 4.656613E-10 is about 1/2^31, mapping the int-scaled high-pass sum to roughly
                  // -1..1.
                  float aSample = this.convolvedA[iData] * 4.656613E-10F;
                  // Sign of the sample, +1 for zero or above, so each curve can work on the
                  // magnitude.
                  int aCouldBe = aSample >= 0.0F ? 1 : -1;
                  float n;
                  switch(this.type) {
                     // Hard clip: the magnitude is limited to the threshold, so 0.3 against 0.178
                     // gives 0.178 with the sample's sign.
                     case 0:
                        n = aCouldBe * Math.min(Math.abs(aSample), thresholdOffsetFactor);
                        break;
                     // Below the threshold x - x³/3; above it the value at the threshold held
                     // flat, so at T = 0.178 loud samples sit at about 0.176.
                     case 1:
                        if (Math.abs(aSample) <= thresholdOffsetFactor) {
                           n = aSample - aSample * aSample * aSample / 3.0F;
                        } else {
                           n = aCouldBe * (thresholdOffsetFactor - thresholdOffsetFactor * thresholdOffsetFactor * thresholdOffsetFactor / 3.0F);
                        }
                        break;
                     // Linear up to the threshold, then T + T·atan((|x| - T)/T), which grows ever
                     // more slowly and stays below T(1 + π/2).
                     case 2:
                        if (Math.abs(aSample) <= thresholdOffsetFactor) {
                           n = aSample;
                        } else {
                           n = aCouldBe * (thresholdOffsetFactor + (float)Math.atan((Math.abs(aSample) - thresholdOffsetFactor) / thresholdOffsetFactor) * thresholdOffsetFactor);
                        }
                        break;
                     // Linear up to the threshold, then the excess is cubed and added: at T =
                     // 0.178 and |x| = 0.378 the excess 0.2 adds 0.008, giving 0.186.
                     case 3:
                        if (Math.abs(aSample) <= thresholdOffsetFactor) {
                           n = aSample;
                        } else {
                           n = aCouldBe * (thresholdOffsetFactor + (Math.abs(aSample) - thresholdOffsetFactor) * (Math.abs(aSample) - thresholdOffsetFactor) * (Math.abs(aSample) - thresholdOffsetFactor));
                        }
                        break;
                     // Type 4 and any other value: like type 3, except that a sample above the
                     // previous one on this channel passes unchanged.
                     default:
                        if (Math.abs(aSample) <= thresholdOffsetFactor) {
                           n = aSample;
                        } else if (aSample > this.prevSampleLeft) {
                           n = aSample;
                        } else {
                           n = aCouldBe * (thresholdOffsetFactor + (Math.abs(aSample) - thresholdOffsetFactor) * (Math.abs(aSample) - thresholdOffsetFactor) * (Math.abs(aSample) - thresholdOffsetFactor));
                        }
                  }

                  double w1;
                  double mix;
                  // Samples before the region start keep their input value; with a negative start
                  // and non-negative times every frame passes this test.
                  if (!(pTime < pStartRegionSeconds)) {
                     // Fade-in over the first 0.05 s: 0.02 s after the start w1 is 0.4, blending
                     // 40% processed with 60% input, and the output gain multiplies the whole
                     // blend.
                     if (pTime < pStartRegionSeconds + 0.05D) {
                        w1 = (pTime - pStartRegionSeconds) / 0.05D;
                        double w2 = 1.0D - w1;
                        mix = w1 * ((aSample + this.convolvedB[iData] * 4.656613E-10F) * (this.dryMix + thresholdOffset) + n * (this.wetMix + dryMixOffset));
                        mix = w2 * (double)pData[iData] * 4.656613E-10F + mix;
                        mix *= (double)outputGainOffsetFactor;
                        mix *= 2.147483647E9D;
                        pData[iData] = (int)Math.min(Math.max(mix, -2.147483648E9D), 2.147483647E9D);
                     } else if (!(pTime < pEndRegionSeconds - 0.05D) && !(pEndRegionSeconds < 0.0D)) {
                        if (pTime < pEndRegionSeconds) {
                           w1 = (pEndRegionSeconds - pTime) / 0.05D;
                           mix = 1.0D - w1;
                           mix *= (double)pData[iData] * 4.656613E-10F;
                           mix += w1 * ((aSample + this.convolvedB[iData] * 4.656613E-10F) * (this.dryMix + thresholdOffset) + n * (this.wetMix + dryMixOffset));
                           mix *= (double)outputGainOffsetFactor;
                           mix *= 2.147483647E9D;
                           pData[iData] = (int)Math.min(Math.max(mix, -2.147483648E9D), 2.147483647E9D);
                        }
                     } else {
                        // Inside the region: both filtered parts times the dry level plus the
                        // shaped part times the wet level, then output gain, rescaled by 2^31 - 1
                        // and clamped to the int range.
                        mix = (aSample + this.convolvedB[iData] * 4.656613E-10F) * (this.dryMix + thresholdOffset) + n * (this.wetMix + dryMixOffset);
                        mix *= (double)outputGainOffsetFactor;
                        mix *= 2.147483647E9D;
                        pData[iData] = (int)Math.min(Math.max(mix, -2.147483648E9D), 2.147483647E9D);
                     }
                  }

                  // Stored even when the region test left the sample unchanged, so type 4 always
                  // compares with the previous frame's high-pass value.
                  this.prevSampleLeft = aSample;
               }

               // Second interleaved sample: processed when frames hold at least two ints and
               // pChannelNum is 0 or 2; the steps mirror the first channel with index iData + 1
               // and prevSampleRight.
               if (pSampleRate > 1 && (pChannelNum == 0 || pChannelNum == 2)) {
                  float aSample = this.convolvedA[iData + 1] * 4.656613E-10F;
                  int aCouldBe = aSample >= 0.0F ? 1 : -1;
                  float n;
                  switch(this.type) {
                     case 0:
                        n = aCouldBe * Math.min(Math.abs(aSample), thresholdOffsetFactor);
                        break;
                     case 1:
                        if (Math.abs(aSample) <= thresholdOffsetFactor) {
                           n = aSample - aSample * aSample * aSample / 3.0F;
                        } else {
                           n = aCouldBe * (thresholdOffsetFactor - thresholdOffsetFactor * thresholdOffsetFactor * thresholdOffsetFactor / 3.0F);
                        }
                        break;
                     case 2:
                        if (Math.abs(aSample) <= thresholdOffsetFactor) {
                           n = aSample;
                        } else {
                           n = aCouldBe * (thresholdOffsetFactor + (float)Math.atan((Math.abs(aSample) - thresholdOffsetFactor) / thresholdOffsetFactor) * thresholdOffsetFactor);
                        }
                        break;
                     case 3:
                        if (Math.abs(aSample) <= thresholdOffsetFactor) {
                           n = aSample;
                        } else {
                           n = aCouldBe * (thresholdOffsetFactor + (Math.abs(aSample) - thresholdOffsetFactor) * (Math.abs(aSample) - thresholdOffsetFactor) * (Math.abs(aSample) - thresholdOffsetFactor));
                        }
                        break;
                     default:
                        if (Math.abs(aSample) <= thresholdOffsetFactor) {
                           n = aSample;
                        } else if (aSample > this.prevSampleRight) {
                           n = aSample;
                        } else {
                           n = aCouldBe * (thresholdOffsetFactor + (Math.abs(aSample) - thresholdOffsetFactor) * (Math.abs(aSample) - thresholdOffsetFactor) * (Math.abs(aSample) - thresholdOffsetFactor));
                        }
                  }

                  double w1;
                  double mix;
                  if (!(pTime < pStartRegionSeconds)) {
                     if (pTime < pStartRegionSeconds + 0.05D) {
                        w1 = (pTime - pStartRegionSeconds) / 0.05D;
                        double w2 = 1.0D - w1;
                        mix = w1 * ((aSample + this.convolvedB[iData + 1] * 4.656613E-10F) * (this.dryMix + thresholdOffset) + n * (this.wetMix + dryMixOffset));
                        mix = w2 * (double)pData[iData + 1] * 4.656613E-10F + mix;
                        mix *= (double)outputGainOffsetFactor;
                        mix *= 2.147483647E9D;
                        pData[iData + 1] = (int)Math.min(Math.max(mix, -2.147483648E9D), 2.147483647E9D);
                     } else if (!(pTime < pEndRegionSeconds - 0.05D) && !(pEndRegionSeconds < 0.0D)) {
                        if (pTime < pEndRegionSeconds) {
                           w1 = (pEndRegionSeconds - pTime) / 0.05D;
                           mix = 1.0D - w1;
                           mix *= (double)pData[iData + 1] * 4.656613E-10F;
                           mix += w1 * ((aSample + this.convolvedB[iData + 1] * 4.656613E-10F) * (this.dryMix + thresholdOffset) + n * (this.wetMix + dryMixOffset));
                           mix *= (double)outputGainOffsetFactor;
                           mix *= 2.147483647E9D;
                           pData[iData + 1] = (int)Math.min(Math.max(mix, -2.147483648E9D), 2.147483647E9D);
                        }
                     } else {
                        mix = (aSample + this.convolvedB[iData + 1] * 4.656613E-10F) * (this.dryMix + thresholdOffset) + n * (this.wetMix + dryMixOffset);
                        mix *= (double)outputGainOffsetFactor;
                        mix *= 2.147483647E9D;
                        pData[iData + 1] = (int)Math.min(Math.max(mix, -2.147483648E9D), 2.147483647E9D);
                     }
                  }

                  this.prevSampleRight = aSample;
               }
            }

            return true;
         }
      }
   }
}
