/*
 * Applies a band-stop filter to interleaved integer sample buffers, as a cascade of up to four
 * fourth-order recursive sections whose coefficients come from two base frequencies plus optional
 * automation offsets. Setters change the base settings under the object lock and raise
 * pendingUpdate. apply holds the same lock for a whole block; when it sees that flag or a large
 * enough automation move, it keeps the previous coefficients and history as an old filter,
 * recomputes, and crossfades from old to new output over 100 ms. startPlay and setEqual clear
 * coefficientsStale, so the next apply computes coefficients before its first frame. read and save
 * keep the settings and both automations in a versioned stream, and undoable setters fire their
 * undo event through the Undo base class while the old settings are still in place.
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
 * Effect that performs bandstop filtering with an adjustable order.
 */
public class BandStopFilter extends Undo implements AutomationOwnerInterface, EffectInterface {

   /**
    * Carried through read, save and setEqual without affecting the filtering.
    */
   private int reserved = 0;
   /**
    * Filter order as set by setOrder: 2, 4, 6 or 8. apply runs order/2 live sections, so order 6
    * uses rows 0 to 2, and row 3 passes samples through.
    */
   int order = 2;
   /**
    * Base frequencies in Hz, kept in 20..20000 by their setters; apply adds each automation's
    * value as an offset and clamps the sum again.
    */
   float frequency = 4000f;
   float secondFrequency = 2000f;
   /**
    * When true, each frequency setter moves the other frequency by the same ratio.
    */
   boolean linked = false;

   /**
    * Automations give offsets in Hz that are added to the base frequencies; apply reads them only
    * while they are active.
    */
   private Automation frequencyAutomation;
   private Automation secondFrequencyAutomation;

   /**
    * Frequency values at the last undo point. A setter called with createUndo false changes
    * frequency but leaves these, so a run of such calls followed by one undoable call yields a
    * single undo event back to this value.
    */
   transient float lastFrequency;
   transient float lastSecondFrequency;
   
   /**
    * Automation offsets recorded at the last automation-triggered recompute; apply compares each
    * frame's offsets against these.
    */
   private transient float lastFrequencyAutoValue;
   private transient float lastSecondFrequencyAutoValue;

   /**
    * False after construction, startPlay and setEqual, which makes the next apply compute
    * coefficients at the start of its block.
    */
   private transient boolean coefficientsStale = false; // Set once coefficients have been computed; cleared to force recomputation
   /**
    * Per-section coefficients: numerator holds b0..b4 and denominator holds 1, a1..a4. Only rows
    * below order/2 are real filter sections.
    */
   private transient double[][] numerator;
   private transient double[][] denominator;
   /**
    * Coefficients that were in use before the last recompute; they drive the old filter during a
    * crossfade.
    */
   private transient double[][] oldNumerator;
   private transient double[][] oldDenominator;
   
   /**
    * Per-section, per-channel past samples, with slot 3 the newest and slot 0 the oldest. Slot 3
    * of section j−1's output history is the input of section j.
    */
   private transient double[][] inputHistoryLeft;
   private transient double[][] outputHistoryLeft;
   private transient double[][] inputHistoryRight;
   private transient double[][] outputHistoryRight;

   /**
    * History of the old filter, copied from the current history when a recompute starts, so the
    * old filter continues without a jump.
    */
   private transient double[][] oldInputHistoryLeft;
   private transient double[][] oldOutputHistoryLeft;

   private transient double[][] oldInputHistoryRight;
   private transient double[][] oldOutputHistoryRight;
   
   /**
    * Language code passed to loadLanguage in the constructor; setLanguage replaces it.
    */
   private transient String language = new ObfuscatedString(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();   // Default
   transient LanguageObject translator = new LanguageObject();
   
   /**
    * Set by the setters, read, setEqual and large automation moves. apply acts on it only when no
    * crossfade is running, and then clears it.
    */
   private transient boolean pendingUpdate;
   /**
    * A value of 1.0 means no crossfade. Below 1 it is the weight of the old filter's output, and
    * it falls by 1/(0.1·sampleRate) per frame; at 44.1 kHz that is 1/4410, so the old filter fades
    * out over about 4410 frames.
    */
   private transient float crossfadeLevel;

   /**
    * Default constructor which creates a new band stop filter effect with default parameters.
    */
   public BandStopFilter() {
      // Loads the translation table before the automation titles are fetched through it.
      translator.loadLanguage(new ObfuscatedString(new long[]{808104424808769144L, 5636749096788061469L, -8628129254092032089L}).toString(), language);

      frequencyAutomation = new Automation();
      frequencyAutomation.setTitle(translator.get(new ObfuscatedString(new long[]{-4394435590623512613L, -896292230079616516L, -1235144876465694162L, 7328516897343219246L}).toString()));
      // Automation values are offsets added to the base frequency, so the range runs both ways;
      // computeCoefficients clamps the sum to 20..20000 Hz.
      frequencyAutomation.setMinimum(-20000f);
      frequencyAutomation.setMaximum(20000f);
      frequencyAutomation.setDisplayLabel("Hz");
      frequencyAutomation.setDisplayDecimals(0);

      secondFrequencyAutomation = new Automation();
      secondFrequencyAutomation.setTitle(translator.get(new ObfuscatedString(new long[]{-2408311325151667060L, -5067462593251716108L, -3134969685068684606L}).toString()));
      secondFrequencyAutomation.setMinimum(-20000f);
      secondFrequencyAutomation.setMaximum(20000f);
      secondFrequencyAutomation.setDisplayLabel("Hz");
      secondFrequencyAutomation.setDisplayDecimals(0);
      
      // Coefficients for up to 4 sections (order/2 used), 5 coefficients each
      numerator = new double [4][5];
      denominator = new double [4][5];

      oldNumerator = new double [4][5];
      oldDenominator = new double [4][5];
      
      // Filter history for up to 4 sections, 4 samples each
      inputHistoryLeft = new double[4][4];
      outputHistoryLeft = new double[4][4];
      inputHistoryRight = new double[4][4];
      outputHistoryRight = new double[4][4];

      oldInputHistoryLeft = new double[4][4];
      oldOutputHistoryLeft = new double[4][4];
      oldInputHistoryRight = new double[4][4];
      oldOutputHistoryRight = new double[4][4];

      // New Java double arrays are already zero; this loop sets the same zeros explicitly.
      for (int i = 0; i < 4; i++) {
         for (int j = 0; j < 4; j++) {
            inputHistoryLeft[i][j] = 0.0;
            outputHistoryLeft[i][j] = 0.0;
            inputHistoryRight[i][j] = 0.0;
            outputHistoryRight[i][j] = 0.0;
            oldInputHistoryLeft[i][j] = 0.0;
            oldOutputHistoryLeft[i][j] = 0.0;
            oldInputHistoryRight[i][j] = 0.0;
            oldOutputHistoryRight[i][j] = 0.0;
         }
      }

      // The undo baselines start at the defaults, so the first undoable setter call compares
      // against them.
      lastFrequency = frequency;
      lastSecondFrequency = secondFrequency;
      lastFrequencyAutoValue = 0.0f;
      lastSecondFrequencyAutoValue = 0.0f;
      // No crossfade is running and no change is pending until a setter, read, setEqual or
      // automation asks for one.
      pendingUpdate = false;
      crossfadeLevel = 1.0f;
   }

   /**
    * Sets the order of the effect.
    * @param value Order (2,4,6,8 only).
    * @param createUndo Should an undo record be made?
    */
   public final void setOrder(int value, boolean createUndo) {
      // Any other value is reported and replaced by 2 rather than rejected, which keeps order/2
      // within the four sections.
      if (value != 2 && value != 4 && value != 6 && value != 8) {
         Debug.print(new ObfuscatedString(new long[]{8070979116024517393L, 7411910626417551983L, 3426177374645099233L, -2580547784279972004L, -5532955941238866257L, -7354490606869008310L, 2545128617519269745L, -5149246094119036726L}).toString());
         value = 2;
      }

      synchronized(this) {
         // The undo event fires before order is assigned, while the object still holds the old
         // order; an unchanged value fires nothing.
         if (order != value && createUndo) {
            fireUndoEvent(new UndoEvent(this, translator.get(new ObfuscatedString(new long[]{1897256642943541175L, 2737121094775027779L, 1021480931725239839L, -2146088196985605940L}).toString())));
         }
         if (order != value) {
            // Only an actual change makes apply recompute and crossfade.
            pendingUpdate = true;
         }
         order = value;
      }
   }

   /**
    * Sets the first frequency (Hz) of the filter.
    * @param value Frequency (20Hz-20kHz).
    * @param createUndo Should an undo record be made?
    */
   public final void setFrequency(float value, boolean createUndo) {
      // Out-of-range values are reported and then clamped; for example, 25000 becomes 20000 and 5
      // becomes 20.
      if (value < 20 || value > 20000) {
         Debug.print(new ObfuscatedString(new long[]{-7189098645629617112L, 1079366963940733542L, -2580181965830090165L, 3139034632370360993L, -4476659012805335561L, -6922689725061936353L, -5153014674458315861L, -5658687349103503041L, -5037687298672327897L}).toString());
      }
      value = Math.min(20000f, Math.max(20f, value));

      synchronized(this) {
         // Keeps the ratio frequency/secondFrequency, using frequency before it is reassigned
         // below. With 4000 and 2000 (ratio 2), a new value of 6000 makes secondFrequency 3000.
         // Near the limits the clamp can change the ratio: ratio 0.5 and value 20000 would give
         // 40000, which is clamped to 20000.
         if (linked) {
            secondFrequency = value / (frequency / secondFrequency);
            secondFrequency = Math.min(Math.max(secondFrequency, 20f), 20000f);
         }
         if (frequency != value) {
            pendingUpdate = true;
         }
         // Compares against lastFrequency, not frequency, so a drag made of createUndo-false calls
         // ends in one undo step. For example, with lastFrequency 4000, calls of 4100 and 4200
         // without undo and then 4300 with undo set frequency back to 4000 while the event fires
         // (and, if linked, secondFrequency back to its baseline). Afterwards both take their new
         // values and become the new baselines.
         if (lastFrequency != value && createUndo) {
            float undoSecondFrequency = secondFrequency;
            frequency = lastFrequency;
            if (linked) {
                secondFrequency = lastSecondFrequency; // Restore for other undo
            }
            fireUndoEvent(new UndoEvent(this, translator.get(new ObfuscatedString(new long[]{2076834794919752885L, -5737402144285900169L, 5719303173517102304L, -4581897352677000200L}).toString())));
            if (linked) {
               secondFrequency = undoSecondFrequency;
               lastSecondFrequency = secondFrequency;
            }
            lastFrequency = value;
         }
         frequency = value;
      }
   }

   /**
    * Sets the second frequency (Hz) of the filter.
    * @param value Frequency (20Hz-20kHz).
    * @param createUndo Should an undo record be made?
    */
   public final void setSecondFrequency(float value, boolean createUndo) {
      if (value < 20 || value > 20000) {
         Debug.print(new ObfuscatedString(new long[]{-3884040995762050560L, -566585270653034394L, -2534191565131824602L, -3680306826395778192L, -5003509715116976065L, -7155856328449389555L, -7194791216261043346L, -4459985071214811067L}).toString());
      }
      // Same clamping as setFrequency.
      value = Math.min(20000f, Math.max(20f, value));
      
      synchronized(this) {
         if (linked) {
            // Mirror of the linked step in setFrequency. frequency keeps its ratio to the old
            // secondFrequency, which is read before secondFrequency is reassigned below.
            frequency = value * (frequency / secondFrequency);
            frequency = Math.max(Math.min(frequency, 20000f), 20f);
         }
         if (secondFrequency != value) {
            pendingUpdate = true;
         }
         // Same one-step undo scheme as setFrequency, with the roles of the two frequencies
         // swapped.
         if (lastSecondFrequency != value && createUndo) {
            float undoFrequency = frequency;
            secondFrequency = lastSecondFrequency;
            if (linked) {
                frequency = lastFrequency; // Restore for other undo
            }
            fireUndoEvent(new UndoEvent(this, translator.get(new ObfuscatedString(new long[]{3334316264229327788L, -2231436677904341846L, -4274674565650616999L, 7970545361503889864L}).toString())));
            if (linked) {
               frequency = undoFrequency;
               lastFrequency = frequency;
            }
            lastSecondFrequency = value;
         }
         secondFrequency = value;
      }
   }

   /**
    * Sets the linking of the two cutoff frequencies.
    * @param link Should the two frequencies be linked?
    */
   public final void setLinked(boolean link) {
      synchronized(this) {
         // Fires an undo event on every call, even when link is unchanged. linked only affects the
         // setters, so no recompute is requested.
         fireUndoEvent(new UndoEvent(this, translator.get(new ObfuscatedString(new long[]{-7500897055247005728L, 3880079537565604254L, 6818592082371997444L, 2382276729141431269L}).toString())));
         linked = link;
      }
   }

   /** {@inheritDoc} */
   public boolean allowsSideChaining() {
      return false;
   }

   /** {@inheritDoc} */
   public boolean startPlay() {
      // Makes the next apply compute coefficients and clear the histories at the start of its
      // block, and cancels any crossfade left over from earlier playback.
      coefficientsStale = false;
      pendingUpdate = false;
      crossfadeLevel = 1.0f;
      return true;
   }

   /** {@inheritDoc} */
   public void stopPlay() { }

   /** {@inheritDoc} */
   public boolean hasData() {
      return false;
   }

   /** {@inheritDoc} */
   public boolean read(ReadInterface ri) {
      synchronized(this) { // Don't allow apply while reading from file
         try {
            // The stream layout matches save: a version float, reserved, order, frequency and
            // secondFrequency, then linked and both automations when the version is new enough.
            float version = ri.readFloat();
            reserved = ri.readInt();
            order = ri.readInt();
            frequency = ri.readFloat();
            secondFrequency = ri.readFloat();
            // Older streams lack linked, so it keeps its current value; a version of 5.0 skips it,
            // while the 9.0 that save writes reads it.
            if (version > 5.03f) {
               linked = ri.readBoolean();
            }
       
            // A version of 8.9 or below carries no automation data, so both automations stay as
            // they are.
            if (version > 8.9) {
               if (!frequencyAutomation.read(ri)) {
                  // On any false return, the fields read so far keep their new values, and the
                  // baselines and pendingUpdate are not updated.
                  return false;
               }
               if (!secondFrequencyAutomation.read(ri)) {
                  return false;
               }
            }
         } catch (IOException ioe) {
            Debug.print(new ObfuscatedString(new long[]{-1552186726437491966L, -1554263076282422793L, -3541152039010542024L, 4057498995512252588L, -5274724703691708700L, -4935349173270307913L, 6815281760665713048L}).toString() + ioe);
            return false;
         }
         // Resets the undo baselines, so the next undoable setter starts from the loaded values.
         lastFrequency = frequency;
         lastSecondFrequency = secondFrequency;
         pendingUpdate = true; // The filter follows the loaded settings, also while playing (an undo).
      }
      return true;
   }

   /** {@inheritDoc} */
   public boolean save(WriteInterface wi) {
      try {
         // Always writes version 9.0 and the linked flag, so read takes both newer branches for
         // this data.
         wi.writeFloat(9.0f);
         wi.writeInt(reserved);
         wi.writeInt(order);
         wi.writeFloat(frequency);
         wi.writeFloat(secondFrequency);
         wi.writeBoolean(linked);
         // Automations are written last and in index order, matching read.
         if (!frequencyAutomation.save(wi)) {
            return false;
         }
         if (!secondFrequencyAutomation.save(wi)) {
            return false;
         }
      } catch (IOException ioe) {
         Debug.print(new ObfuscatedString(new long[]{-3672235560981387912L, 497506066873169276L, -5632985089812600371L, 4256060175433757326L, -3476273044326895797L, 3839372145519780476L, 3463604285406357947L}).toString() + ioe);
         return false;
      }
      return true;
   }

   /** {@inheritDoc} */
   public boolean close() {
      return true;
   }

   /** {@inheritDoc} */
   public void setLanguage(String lang) {
      language = lang;
      // Only the translator is reloaded; later translator.get calls, such as the undo titles, use
      // the new language.
      translator.loadLanguage(new ObfuscatedString(new long[]{-3519647686981747011L, 2436121687842387887L, -8729848645496411597L}).toString(), language);
   }

   /** {@inheritDoc} */
   public int getNumAutomations() {
      return 2;
   }

   /** {@inheritDoc} */
   public Automation getAutomation(int autoIndex) {
      // Index 0 is the first-frequency offset and index 1 the second, matching getNumAutomations;
      // any other index gives null.
      switch (autoIndex) {
         case 0: return frequencyAutomation; 
         case 1: return secondFrequencyAutomation;
         default: return null;
      }
   }

   /** {@inheritDoc} */
   public void setEqual(EffectInterface source) {
      // A null source or a different effect type leaves this object unchanged.
      if (null == source) { return; }
      if (!(source instanceof BandStopFilter)) { return; }

      BandStopFilter bsf = (BandStopFilter)source;

      synchronized(this) {
         reserved = bsf.reserved;
         order = bsf.order;
         frequency = bsf.frequency;
         secondFrequency = bsf.secondFrequency;
         linked = bsf.linked;
         // Clearing this makes the next apply recompute at the start of its block, and the
         // pendingUpdate set below then also starts a crossfade on its first frame.
         coefficientsStale = false;

         frequencyAutomation.setEqual(bsf.frequencyAutomation);
         secondFrequencyAutomation.setEqual(bsf.secondFrequencyAutomation);
      
         // The copied values become the undo baselines.
         lastFrequency = frequency;
         lastSecondFrequency = secondFrequency;
         pendingUpdate = true;
      }
   }

   /**
    * Fills numerator and denominator for order/2 cascaded sections from the base frequencies plus
    * automation offsets. It makes the unused sections pass input through and clears every current
    * history, so the filter restarts from silence. The old arrays are not touched.
    */
   private void computeCoefficients(float sampleRate, float freqChange, float secondFreqChange) {
      // Base plus offset is clamped to 20..20000 Hz; for example, 4000 + 25000 gives 20000 and
      // 4000 − 5000 gives 20.
      double computedFrequency = Math.max(20f, Math.min(20000f, frequency + freqChange));
      double computedSecondFrequency = Math.max(20f, Math.min(20000f, secondFrequency + secondFreqChange));
      // C2 is the bilinear pre-warped value 2·tan(π·f/fs) of the first frequency, and D2 is the
      // plain angular value 2π·f2/fs of the second. At 44.1 kHz, 4000 Hz gives C2 ≈ 0.586 and 2000
      // Hz gives D2 ≈ 0.285.
      double C2 = 2.0 * Math.tan(2.0 * Math.PI * computedFrequency / sampleRate / 2.0);
      double D2 = 2.0 * Math.PI * computedSecondFrequency / sampleRate;
      // Each section uses the cosine of the Butterworth pole angle π(2k+order−1)/(2·order) with k
      // = s+1. Order 2 gives cos(3π/4) ≈ −0.707, and order 4 gives cos(5π/8) ≈ −0.383 and
      // cos(7π/8) ≈ −0.924. All nine terms share one divisor, so the numerator is symmetric (b0 =
      // b4, b1 = b3).
      for (int s = 0; s < order/2; s++) { // One section per two orders
         numerator[s][0] = (16.0 + C2 * 8.0 * C2 + C2 * C2 * C2 * C2) / (16.0 - 16.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order - 1.0) / (2.0 * order)) + 4.0 * (C2 * 2.0 * C2 + D2 * D2) - 4.0 * D2 * C2 * C2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order - 1.0)/(2.0 * order)) + C2 * C2 * C2 * C2);
         numerator[s][1] = (-64.0 + C2 * 4.0 * C2 * C2 * C2) / (16.0 - 16.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order - 1.0) / (2.0 * order)) + 4.0 * (C2 * 2.0 * C2 + D2 * D2) - 4.0 * D2 * C2 * C2 * Math.cos(Math.PI*(2.0 * (s + 1.0) + order - 1.0) / (2.0 * order)) + C2 * C2 * C2 * C2);
         numerator[s][2] = (96.0 - C2 * 16.0 * C2 + C2 * 6.0 * C2 * C2 * C2) / (16.0 - 16.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0)+order - 1.0) / (2.0 * order)) + 4.0 * (C2 * 2.0 * C2 + D2 * D2) - 4.0 * D2 * C2 * C2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order - 1.0) / (2.0*order)) + C2 * C2 * C2 * C2);
         numerator[s][3] = (-64.0 + C2 * 4.0 * C2 * C2 * C2) / (16.0 - 16.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order - 1.0) / (2.0 * order)) + 4.0 * (C2 * 2.0 * C2 + D2 * D2) - 4.0 * D2 * C2 * C2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order - 1.0) / (2.0 * order)) + C2 * C2 * C2 * C2);
         numerator[s][4] = (16.0 + C2 * 8.0 * C2 + C2 * C2 * C2 * C2) / (16.0 - 16.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order - 1.0) / (2.0 * order)) + 4.0 * (C2 * 2.0 * C2 + D2 * D2) - 4.0 * D2 * C2 * C2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order - 1.0) / (2.0 * order)) + C2 * C2 * C2 * C2);
    
         // The leading coefficient is normalised to 1; apply never reads it and only subtracts
         // a1..a4.
         denominator[s][0] = 1.0;
         denominator[s][1] = (-64.0 + 32.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order - 1.0) / (2.0 * order)) - 8.0 * C2 * C2 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order -1.0) / (2.0 * order)) + 4.0 * C2 * C2 * C2 * C2) / (16.0 - 16.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order - 1.0) / (2.0 * order)) + 4.0 * (C2 * 2.0 * C2 + D2 * D2) - 4.0 * D2 * C2 * C2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order -1.0) / (2.0 * order)) + C2 * C2 * C2 * C2);
         denominator[s][2] = (96.0 - 8.0 * (C2 * 2.0 * C2 + D2 * D2) + C2 * 6.0 * C2 * C2 * C2)/(16.0 - 16.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order -1.0) / (2.0 * order)) + 4.0 * (C2 * 2.0 * C2 + D2 * D2) - 4.0 * D2 * C2 * C2 * Math.cos(Math.PI * (2.0* (s + 1.0) + order - 1.0) / (2.0 * order)) + C2 * C2 * C2 * C2);
         denominator[s][3] = (-64.0 - 32.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order -1.0) / (2.0 * order)) + 8.0 * C2 * C2 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order - 1.0) / (2.0 * order)) + 4.0 * C2 * C2 * C2 * C2)/(16.0 - 16.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order -1.0) / (2.0 * order)) + 4.0 * (C2 * 2.0 * C2 + D2 * D2) - 4.0 * D2 * C2 * C2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order -1.0) / (2.0 * order)) + C2 * C2 * C2 * C2);
         denominator[s][4] = (16.0 + 16.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order -1.0) / (2.0 * order)) + 4.0 * (C2 * 2.0 * C2 + D2 * D2) + 4.0 * D2 * C2 * C2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order -1.0) / (2.0 * order)) + C2 * C2 * C2 * C2) / (16.0 - 16.0 * D2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order -1.0) / (2.0 * order)) + 4.0 * (C2 * 2.0 * C2 + D2 * D2) - 4.0 * D2 * C2 * C2 * Math.cos(Math.PI * (2.0 * (s + 1.0) + order -1.0) / (2.0 * order)) + C2 * C2 * C2 * C2);
      }
      // With a numerator of 1,0,0,0,0 and an all-zero denominator, a section outputs its input
      // unchanged, so apply can run all four rows for every order.
      for (int s = order/2; s < 4; s++) { // Unused sections pass their input through
         for (int c = 0; c < 5; c++) {
            numerator[s][c] = (c == 0) ? 1.0 : 0.0;
            denominator[s][c] = 0.0;
         }
      }
      
      // Histories are cleared because they belong to the coefficients just replaced. When apply
      // calls this for a change, it has already copied them to the old filter, which carries the
      // sound across the change.
      for (int s = 0; s < 4; s++) {
         for (int i = 0; i < 4; i++) {
            inputHistoryLeft[s][i] = 0.0;
            outputHistoryLeft[s][i] = 0.0;
            inputHistoryRight[s][i] = 0.0;
            outputHistoryRight[s][i] = 0.0;
         }
      }
      
      // Marks the coefficients as computed, so the block-start path in apply is skipped until
      // startPlay or setEqual clears the flag.
      coefficientsStale = true;
   }

   /** {@inheritDoc} */
   public boolean apply(int[] buffer, int[] secondBuffer, int totalChannels, int targetChannel, float sampleRate, double timeOffset, double startLoc, double endLoc) {
      // Seconds per interleaved sample: index s sits at timeOffset + s·sampleTime. For example,
      // stereo at 44.1 kHz puts s = 88200 one second after timeOffset.
      double sampleTime = (1.0 / (sampleRate * totalChannels));

      // A negative startLoc or endLoc means no bound. Blocks wholly before startLoc, or starting
      // after endLoc, are returned untouched, and the filter state does not advance.
      if (startLoc >= 0.0 && (timeOffset + ((double)buffer.length * sampleTime)) < startLoc) { return true; } // block ahead
      if (endLoc >= 0.0 && timeOffset > endLoc) { return true; } // block past
      
      double time = timeOffset;
      
      float currFreq = 0.0f;
      float currSecondFreq = 0.0f;
      double outLeft = 0.0;
      double outOldLeft = 0.0;
      double outRight = 0.0;
      double outOldRight = 0.0;

      synchronized(this) {
         // Block-start path after startPlay or setEqual: coefficients come from the automation
         // values at the block's first time. The last automation offsets are not updated here, so
         // the per-frame check below still compares against the offsets of the last
         // automation-triggered change.
         if (!coefficientsStale) {
            if (this.frequencyAutomation.getIsActive()) { // Automation offsets apply only if active
               currFreq = this.frequencyAutomation.getValueAt(time);
            }

            if (this.secondFrequencyAutomation.getIsActive()) {
               currSecondFreq = this.secondFrequencyAutomation.getValueAt(time);
            }

            computeCoefficients(sampleRate, currFreq, currSecondFreq);
         }

         // Steps one frame at a time; only the first two samples of a frame, s and s+1, are read
         // or written.
         for (int s = 0; s < buffer.length; s += totalChannels) { // For each frame

            time = timeOffset + (double)s * sampleTime; // Actual time at this sample
                     
            // The offsets reset each frame, so an inactive automation contributes 0.
            currFreq = 0.0f;
            if (this.frequencyAutomation.getIsActive()) {
               currFreq = this.frequencyAutomation.getValueAt(time);
            }

            currSecondFreq = 0.0f;
            if (this.secondFrequencyAutomation.getIsActive()) {
               currSecondFreq = this.secondFrequencyAutomation.getValueAt(time);
            }

            // Check changes in freq, and only recompute coefficients if there's a substantial change
            if (crossfadeLevel >= 1.0f && (
                  (Math.abs((this.frequency + lastFrequencyAutoValue) / (this.frequency + currFreq)) > 1.014) ||
                  (Math.abs((this.frequency + currFreq) / (this.frequency + lastFrequencyAutoValue)) > 1.014) ||
                  (Math.abs((this.secondFrequency + currSecondFreq) / (this.secondFrequency + lastSecondFrequencyAutoValue)) > 1.014) ||
                  (Math.abs((this.secondFrequency + lastSecondFrequencyAutoValue) / (this.secondFrequency + currSecondFreq)) > 1.014)
                  )) {
               // Reached when no crossfade is running and either effective frequency has moved
               // more than 1.4% in either direction since the recorded offsets. With base 4000 and
               // a recorded offset of 0, an offset of 60 gives 4060/4000 = 1.015 and triggers,
               // while 50 gives 1.0125 and does not. Math.abs compares magnitudes when base plus
               // offset is negative. Moves during a crossfade wait until it ends.
               this.pendingUpdate = true;
               this.lastFrequencyAutoValue = currFreq;
               this.lastSecondFrequencyAutoValue = currSecondFreq;
            }                     

            // A pending change waits while a crossfade runs. Once the crossfade ends, the current
            // coefficients and histories become the old filter, and the new filter restarts from
            // zero history.
            if (pendingUpdate &&
                crossfadeLevel >= 1.0f) { // Hasn't been ramped down yet

               // Save the old coeffs
               for (int i = 0; i < this.numerator.length; i++) {
                  for (int j = 0; j < this.numerator[i].length; j++) {
                     this.oldNumerator[i][j] = this.numerator[i][j];
                     this.oldDenominator[i][j] = this.denominator[i][j];
                  }
               }

               // Save the old history
               for (int i = 0; i < 4; i++) {
                  for (int j = 0; j < 4; j++) {
                     // Old history continues the previous filter's state, while the current
                     // history is zeroed for the new coefficients.
                     this.oldInputHistoryLeft[i][j] = this.inputHistoryLeft[i][j];
                     this.oldOutputHistoryLeft[i][j] = this.outputHistoryLeft[i][j];
                     this.oldInputHistoryRight[i][j] = this.inputHistoryRight[i][j];
                     this.oldOutputHistoryRight[i][j] = this.outputHistoryRight[i][j];
                     this.inputHistoryLeft[i][j] = 0.0f;
                     this.outputHistoryLeft[i][j] = 0.0f;
                     this.inputHistoryRight[i][j] = 0.0f;
                     this.outputHistoryRight[i][j] = 0.0f;
                  }
               }
                  
               // If the frequency changed, regenerate the coefficients for new freq
               computeCoefficients(sampleRate, currFreq, currSecondFreq);

               // Reset this flag because we will update this cycle
               pendingUpdate = false;
   
               // Prepare ramp
               crossfadeLevel = 1.0f - 1.0f / (0.1f * sampleRate); // 100ms
            }

            // The level steps down on every frame of a crossfade, including the frame it starts
            // on, so at 44.1 kHz it reads 1 − 2/4410 there. After about 4410 frames it reaches 0
            // or below and is reset to 1.0, leaving the new filter alone.
            if (crossfadeLevel < 1.0f) {
               crossfadeLevel -= 1.0f / (0.1f * sampleRate); // 100ms
            }
            if (crossfadeLevel <= 0.0f) {
               crossfadeLevel = 1.0f;
            }

            // Sections run in ascending order because section j reads section j−1's output from
            // this same frame. outLeft ends as the output of row 3, which for lower orders is the
            // last live section passed through.
            for (int j = 0; j < numerator.length; j++) { // Run each stage of the filter

               // Each section evaluates y[n] = b0·x[n] + b1·x[n−1] + … + b4·x[n−4] − a1·y[n−1] − …
               // − a4·y[n−4], with slot 3 holding n−1 and slot 0 holding n−4. The first section
               // takes the raw buffer sample.
               double xL = 0.0f;
               if (j == 0) xL = (double)buffer[s];
               else xL = outputHistoryLeft[j - 1][3];

               // compute current output
               outLeft = numerator[j][0] * xL + numerator[j][1] * inputHistoryLeft[j][3] + numerator[j][2] * inputHistoryLeft[j][2] + numerator[j][3] * inputHistoryLeft[j][1] + numerator[j][4] * inputHistoryLeft[j][0] - denominator[j][1] * outputHistoryLeft[j][3] - denominator[j][2] * outputHistoryLeft[j][2] - denominator[j][3] * outputHistoryLeft[j][1] - denominator[j][4] * outputHistoryLeft[j][0];
            
               // shift back the cascaded history 
               inputHistoryLeft[j][0] = inputHistoryLeft[j][1];
               // The shift moves each slot one step older: slot 0 drops out, and the newest input
               // and output go to slot 3.
               inputHistoryLeft[j][1] = inputHistoryLeft[j][2];
               inputHistoryLeft[j][2] = inputHistoryLeft[j][3];
               inputHistoryLeft[j][3] = xL;
               outputHistoryLeft[j][0] = outputHistoryLeft[j][1];
               outputHistoryLeft[j][1] = outputHistoryLeft[j][2];
               outputHistoryLeft[j][2] = outputHistoryLeft[j][3];
               outputHistoryLeft[j][3] = outLeft;

               // The old filter advances only during a crossfade and is fed the same input, so its
               // output continues from the state copied at the change.
               if (crossfadeLevel < 1.0f &&
                   crossfadeLevel > 0.0f) {
                  double xOldL = 0.0f;
                  if (j == 0) xOldL = (double)buffer[s];
                  else xOldL = oldOutputHistoryLeft[j - 1][3];

                  // compute old output
                  outOldLeft = oldNumerator[j][0] * xOldL + oldNumerator[j][1] * oldInputHistoryLeft[j][3] + oldNumerator[j][2] * oldInputHistoryLeft[j][2] + oldNumerator[j][3] * oldInputHistoryLeft[j][1] + oldNumerator[j][4] * oldInputHistoryLeft[j][0] - oldDenominator[j][1] * oldOutputHistoryLeft[j][3] - oldDenominator[j][2] * oldOutputHistoryLeft[j][2] - oldDenominator[j][3] * oldOutputHistoryLeft[j][1] - oldDenominator[j][4] * oldOutputHistoryLeft[j][0];

                  // shift back the cascaded history 
                  oldInputHistoryLeft[j][0] = oldInputHistoryLeft[j][1];
                  oldInputHistoryLeft[j][1] = oldInputHistoryLeft[j][2];
                  oldInputHistoryLeft[j][2] = oldInputHistoryLeft[j][3];
                  oldInputHistoryLeft[j][3] = xOldL;
                  oldOutputHistoryLeft[j][0] = oldOutputHistoryLeft[j][1];
                  oldOutputHistoryLeft[j][1] = oldOutputHistoryLeft[j][2];
                  oldOutputHistoryLeft[j][2] = oldOutputHistoryLeft[j][3];
                  oldOutputHistoryLeft[j][3] = outOldLeft;
               }

               // If right channel is available, do it too
               if (totalChannels > 1) {
                  double xR = 0.0f;
                  if (j == 0) xR = (double)buffer[s + 1];
                  else xR = outputHistoryRight[j - 1][3];

                  // compute current output
                  outRight = numerator[j][0] * xR + numerator[j][1] * inputHistoryRight[j][3] + numerator[j][2] * inputHistoryRight[j][2] + numerator[j][3] * inputHistoryRight[j][1] + numerator[j][4] * inputHistoryRight[j][0] - denominator[j][1] * outputHistoryRight[j][3] - denominator[j][2] * outputHistoryRight[j][2] - denominator[j][3] * outputHistoryRight[j][1] - denominator[j][4] * outputHistoryRight[j][0];

                  inputHistoryRight[j][0] = inputHistoryRight[j][1];
                  inputHistoryRight[j][1] = inputHistoryRight[j][2];
                  inputHistoryRight[j][2] = inputHistoryRight[j][3];
                  inputHistoryRight[j][3] = xR;
                  outputHistoryRight[j][0] = outputHistoryRight[j][1];
                  outputHistoryRight[j][1] = outputHistoryRight[j][2];
                  outputHistoryRight[j][2] = outputHistoryRight[j][3];
                  outputHistoryRight[j][3] = outRight;
               }

               // The old right chain mirrors the old left chain and also advances only during a
               // crossfade.
               if (totalChannels > 1 &&
                   crossfadeLevel < 1.0f &&
                   crossfadeLevel > 0.0f) {
                  double xOldR = 0.0f;
                  if (j == 0) xOldR = (double)buffer[s + 1];
                  else xOldR = oldOutputHistoryRight[j - 1][3];

                  // compute old output
                  outOldRight = oldNumerator[j][0] * xOldR + oldNumerator[j][1] * oldInputHistoryRight[j][3] + oldNumerator[j][2] * oldInputHistoryRight[j][2] + oldNumerator[j][3] * oldInputHistoryRight[j][1] + oldNumerator[j][4] * oldInputHistoryRight[j][0] - oldDenominator[j][1] * oldOutputHistoryRight[j][3] - oldDenominator[j][2] * oldOutputHistoryRight[j][2] - oldDenominator[j][3] * oldOutputHistoryRight[j][1] - oldDenominator[j][4] * oldOutputHistoryRight[j][0];

                  oldInputHistoryRight[j][0] = oldInputHistoryRight[j][1];
                  oldInputHistoryRight[j][1] = oldInputHistoryRight[j][2];
                  oldInputHistoryRight[j][2] = oldInputHistoryRight[j][3];
                  oldInputHistoryRight[j][3] = xOldR;
                  oldOutputHistoryRight[j][0] = oldOutputHistoryRight[j][1];
                  oldOutputHistoryRight[j][1] = oldOutputHistoryRight[j][2];
                  oldOutputHistoryRight[j][2] = oldOutputHistoryRight[j][3];
                  oldOutputHistoryRight[j][3] = outOldRight;
               }
            } // for each stage

            // Blends from old to new: at level 0.75 the output is 0.75·old + 0.25·new. Outside a
            // crossfade, the output is the new filter alone.
            if (crossfadeLevel < 1.0f &&
                crossfadeLevel > 0.0f) {
               outLeft = (crossfadeLevel * outOldLeft) + ((1.0f - crossfadeLevel) * outLeft);
               if (totalChannels > 1) {
                  outRight = (crossfadeLevel * outOldRight) + ((1.0f - crossfadeLevel) * outRight);
               }
            }

            // final update
            if ((totalChannels < 2 || targetChannel == 0 || targetChannel == 1) && !(time < startLoc)) {
               // targetChannel 0 writes both channels and 1 only the left, and a mono buffer
               // always writes the left; samples before startLoc stay dry. Within 0.05 s after
               // startLoc the dry sample blends into the filtered one, so at startLoc + 0.025 s
               // inFade is 0.5 and each gets half. The same span before endLoc fades back to dry,
               // and samples at or after endLoc stay dry.
               if (time < startLoc + 0.05) {
                  double inFade = (time - startLoc) / 0.05; // start fade in
                  // Results are clamped to the int range before the cast.
                  buffer[s] = (int)Math.min(Math.max((1.0 - inFade) * (double)buffer[s] + inFade * outLeft, Integer.MIN_VALUE), Integer.MAX_VALUE);
               } else if (time < endLoc - 0.05 || endLoc < 0.0) {
                  buffer[s] = (int)Math.min(Math.max(outLeft, Integer.MIN_VALUE), Integer.MAX_VALUE);
               } else if (time < endLoc) {
                  double outFade = (endLoc - time) / 0.05; // end fade out
                  buffer[s] = (int)Math.min(Math.max((1.0 - outFade) * (double)buffer[s] + outFade * outLeft, Integer.MIN_VALUE), Integer.MAX_VALUE);
               }
            }
            // The right channel follows the same fade rules as the left, written for targetChannel
            // 0 or 2 in stereo.
            if (totalChannels > 1 && (targetChannel == 0 || targetChannel == 2) && !(time < startLoc)) {
               if (time < startLoc + 0.05) {
                  double inFade = (time - startLoc) / 0.05; // start fade in
                  buffer[s + 1] = (int)Math.min(Math.max((1.0 - inFade) * (double)buffer[s + 1] + inFade * outRight, Integer.MIN_VALUE), Integer.MAX_VALUE);
               } else if (time < endLoc - 0.05 || endLoc < 0.0) {
                  buffer[s + 1] = (int)Math.min(Math.max(outRight, Integer.MIN_VALUE), Integer.MAX_VALUE);
               } else if (time < endLoc) {
                  double outFade = (endLoc - time) / 0.05; // end fade out
                  buffer[s + 1] = (int)Math.min(Math.max((1.0 - outFade) * (double)buffer[s + 1] + outFade * outRight, Integer.MIN_VALUE), Integer.MAX_VALUE);
               }
            }
         } // for each sample

      } // synchronized this

      // Always reports success, including for blocks skipped before processing.
      return true;
   } // apply()
}
