/*
 * Removes a DC offset from interleaved 32-bit integer audio in place, for the first two channels
 * of each frame. Each channel keeps running sums of recent samples, split into positive and
 * negative parts, and adds their negation as a gain that moves toward its target at a limited
 * rate. Two millisecond settings drive this: the first limits how fast that gain may change and
 * the second sets the window length, and an Automation can shift each setting per frame. startPlay
 * clears the gains and drops the buffers so that the next apply builds them again. The setters,
 * read, setEqual and apply synchronize on the instance, and save and read handle a version number,
 * both settings and both automations in that order.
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
 * Extends Undo so the setters can report changes through fireUndoEvent, and exposes two
 * automations through AutomationOwnerInterface.
 */
public class DCRemoval extends Undo implements AutomationOwnerInterface, EffectInterface {

   /**
    * Constructor
    */
   public DCRemoval() {

      // Defaults of 25 ms and 10 ms lie inside the ranges the setters accept, 0..200 and 10..110.
      this.firstValue  = 25.0f;
      this.secondValue = 10.0f;

      this.leftPositiveSum  = 0.0f;
      this.leftNegativeSum  = 0.0f;
      this.rightPositiveSum = 0.0f;
      this.rightNegativeSum = 0.0f;

      // The undo baseline starts equal to the current values, so the first setter call that
      // changes a value fires one event.
      this.previousFirstValue  = this.firstValue;
      this.previousSecondValue = this.secondValue;

      this.languageName = new ObfuscatedString(new long[] {
         -6481627138822383546L, -4387448050672060813L }).toString();
      // The language table must be loaded before the automation titles below are looked up in it.
      this.language = new LanguageObject();
      this.language.loadLanguage(new ObfuscatedString(new long[] {
            -770874275514690174L, -4624963327124379441L,
            -6796791961644307162L }).toString(),
         this.languageName);

      this.firstAutomation = new Automation();
      this.firstAutomation.setTitle(this.language.get(new ObfuscatedString(
            new long[] { -3249869518065985346L, 6814623262576509612L,
               1026665672328038274L, -6434312640851106249L }).toString()));
      // The offset range of -200..200 lets automation move the 0..200 setting across its whole
      // span; apply clamps setting plus offset back into 0..200.
      this.firstAutomation.setMinimum(-200.0f);
      this.firstAutomation.setMaximum(200.0f);
      this.firstAutomation.setDisplayLabel("ms");
      this.firstAutomation.setDisplayDecimals(0);

      this.secondAutomation = new Automation();
      this.secondAutomation.setTitle(this.language.get(new ObfuscatedString(
            new long[] { 2481894576341363886L, 7665782754705552147L,
               6600949421411974082L, -1835228091688744089L }).toString()));
      // Likewise -110..110 covers the 10..110 window setting, and apply clamps the sum into
      // 10..110.
      this.secondAutomation.setMinimum(-110.0f);
      this.secondAutomation.setMaximum(110.0f);
      this.secondAutomation.setDisplayLabel("ms");
      this.secondAutomation.setDisplayDecimals(0);

   }

   /**
    * Called to set first parameter value
    *
    * @param value
    *           new value in ms
    * @param createUndo
    *           true if undo event should be created
    */
   public final void setFirstValue(final float value, boolean createUndo) {

      float newValue = value;
      // Out-of-range input is only written to the debug log, then clamped below, so 250 becomes
      // 200 and -5 becomes 0.
      if(newValue < 0.0f || newValue > 200.0f) {
         Debug.print(new ObfuscatedString(new long[] { 2697030774402103610L,
               5891918781026535927L, 3264894015178254308L, -6575102880661628824L,
               -6520103172262307039L, -4667500367531058061L,
               -4137850484122822666L }).toString());
      }
      newValue = Math.max(0.0f, Math.min(200.0f, newValue));

      synchronized(this) {
         // previousFirstValue moves only when an event is fired, so a run of calls with createUndo
         // false followed by one call with true yields a single event taken against the value from
         // before the run.
         if(newValue != this.previousFirstValue) {
            if(createUndo) {
               // The field is set back to the prior value while the event is built and fired, and
               // only afterwards takes the new value.
               this.firstValue = this.previousFirstValue;
               fireUndoEvent(new UndoEvent(this,
                  this.language.get(new ObfuscatedString(new long[] {
                        8103211558372124324L, 7600504567170155777L,
                        -3864371002562612470L, -3863089293965171866L }).toString())));
               this.previousFirstValue = newValue;
            }
         }

         // With createUndo false or an unchanged value, the field is simply overwritten.
         this.firstValue = newValue;
      }

   }

   /**
    * Called to set second parameter value
    *
    * @param value
    *           new value in ms
    * @param createUndo
    *           true if undo event should be created
    */
   public final void setSecondValue(final float value, boolean createUndo) {

      float newValue = value;
      // Same clamping as the first setter but over 10..110, so 5 becomes 10 and 300 becomes 110.
      if(newValue < 10.0f || newValue > 110.0f) {
         Debug.print(new ObfuscatedString(new long[] { -4480243818525810207L,
               5482694968648469285L, -3338988184442650324L, 73289574461354054L,
               -8865381440488127813L, 8045801847763913861L,
               8737761493773885863L }).toString());
      }
      newValue = Math.max(10.0f, Math.min(110.0f, newValue));

      synchronized(this) {
         // Same undo sequence as setFirstValue, using the second value and its own baseline.
         if(newValue != this.previousSecondValue) {
            if(createUndo) {
               this.secondValue = this.previousSecondValue;
               fireUndoEvent(new UndoEvent(this,
                  this.language.get(new ObfuscatedString(new long[] {
                        -1209783323402981719L, 12590806834012507L,
                        5722540326808645903L, -5638565050961979288L,
                        1216306123044794443L }).toString())));
               this.previousSecondValue = newValue;
            }
         }

         this.secondValue = newValue;
      }

   }

   // EffectInterface
   @Override
   public boolean allowsSideChaining() {

      return false;

   }

   // EffectInterface
   @Override
   public boolean save(final WriteInterface outFile) {

      try {
         // 9.0 is the format version; read loads automation data only when the version is above 5,
         // so it must stay above 5 while automations are written.
         outFile.writeFloat(9.0f);
         outFile.writeFloat(this.firstValue);
         outFile.writeFloat(this.secondValue);
         // A failed automation write returns false, though the stream may already hold the version
         // and both values.
         if(!this.firstAutomation.save(outFile)) {
            return false;
         }
         if(!this.secondAutomation.save(outFile)) {
            return false;
         }
      }
      catch(final IOException ioe) {
         // IO errors are logged and reported as false rather than rethrown.
         Debug.print(new ObfuscatedString(new long[] { -992880803715178868L,
               5867723043262947393L, 7558320789075932590L, -1044112563114734008L,
               6067013057766562584L, 3779888038222706966L }).toString() + ioe);
         return false;
      }

      return true;

   }

   // EffectInterface
   @Override
   public boolean read(final ReadInterface inFile) {

      float version;

      synchronized(this) {
         try {
            // Fields are read in the same order save writes them.
            version = inFile.readFloat();

            // Stored values are taken without clamping; apply clamps setting plus offset before
            // using them.
            this.firstValue = inFile.readFloat();

            this.secondValue = inFile.readFloat();

            // Streams with version 5 or lower carry no automation data, so both automations keep
            // what they held before.
            if(version > 5.0f) {
               if(!this.firstAutomation.read(inFile)) {
                  return false;
               }
               if(!this.secondAutomation.read(inFile)) {
                  return false;
               }
            }
         }
         catch(final IOException ioe) {
            Debug.print(new ObfuscatedString(new long[] { -2614003442578842363L,
                  670053581804778859L, 2289438693747604154L, -2912322857700424032L,
                  -1336633199028559610L, 1365861795959570829L }).toString() + ioe);
            return false;
         }
      }

      // Reached only after a successful read; the undo baseline now matches the loaded values, so
      // the next setter call is compared against them.
      this.previousFirstValue  = this.firstValue;
      this.previousSecondValue = this.secondValue;

      return true;

   }

   // EffectInterface
   @Override
   public boolean close() {

      return true;

   }

   // EffectInterface
   @Override
   public boolean apply(final int[] samples, final int[] maxSamples,
      final int numChannels, final int selectedChannels, float duration,
      double time, double endOfSel, double endOfSamples) {

      // duration acts as frames per second: one frame of numChannels samples advances time by
      // numChannels/(duration*numChannels) = 1/duration, for example 1/44100 s at 44100.
      double sampleInterval = 1.0f / (duration * numChannels);

      // A block that ends before endOfSel is returned untouched; a negative endOfSel turns this
      // test off.
      if(endOfSel >= 0.0 && time + samples.length * sampleInterval < endOfSel) {
         return true;
      }
      // A block that starts after endOfSamples is skipped as well, unless endOfSamples is
      // negative.
      if(endOfSamples >= 0.0 && time > endOfSamples) {
         return true;
      }

      synchronized(this) {
         // Figure out states
         double effectTime = time;
         float firstOffset = 0.0f;
         // Offsets are read at the block start here and then recomputed for every frame in the
         // loop.
         if(this.firstAutomation.getIsActive()) {
            firstOffset = this.firstAutomation.getValueAt(effectTime);
         }
         float secondOffset = 0.0f;
         if(this.secondAutomation.getIsActive()) {
            secondOffset = this.secondAutomation.getValueAt(effectTime);
         }
         int WINDOW_SIZE = Math.max(2, (int)(duration * 110.0f * 0.001f));

         // Buffers are null after construction and after startPlay. They are sized for twice the
         // largest 110 ms window, about 9702 slots at 44100 and rounded up to an even count, so
         // any window from the clamped setting fits; positions and sums restart as well.
         if(this.leftNegativeBuffer == null
            || this.rightNegativeBuffer == null
            || this.leftPositiveBuffer == null
            || this.rightPositiveBuffer == null) {
            WINDOW_SIZE = (int)(duration * 2.0f * 110.0f * 0.001f);
            while(WINDOW_SIZE % 2 != 0) {
               WINDOW_SIZE++;
            }

            this.leftPositiveBuffer = new float[WINDOW_SIZE];
            this.leftNegativeBuffer = new float[WINDOW_SIZE];

            this.rightPositiveBuffer = new float[WINDOW_SIZE];
            this.rightNegativeBuffer = new float[WINDOW_SIZE];

            this.writeIndex = 0;
            this.readIndex  = 0;

            this.buffersFilled = false;

            this.leftPositiveSum   = 0.0f;
            this.leftNegativeSum   = 0.0f;
            this.rightPositiveSum  = 0.0f;
            this.rightNegativeSum  = 0.0f;

            for(int i = 0; i < WINDOW_SIZE; i++) {
               this.leftPositiveBuffer[i] = 0.0f;
               this.leftNegativeBuffer[i] = 0.0f;

               this.rightPositiveBuffer[i] = 0.0f;
               this.rightNegativeBuffer[i] = 0.0f;
            }
         }

         // The window in frames is the second setting plus its offset, clamped to 10..110 ms,
         // times duration times 0.001, and at least 2; 10 ms at 44100 gives 441 frames.
         WINDOW_SIZE = Math
               .max(2,
                  (int)(duration
                     * Math.min(110.0f,
                        Math.max(10.0f, this.secondValue + secondOffset))
                     * 0.001f));

         float coef  = 0.0f;
         float diffL = 0.0f;
         float diffR = 0.0f;
         float minCoef;

         // minCoef is the largest gain change allowed per frame, 0.89 divided by the first setting
         // in frames; 25 ms at 44100 gives 0.89/1102.5, about 0.00081.
         if(Math.min(200.0f, Math.max(0.0f, this.firstValue + firstOffset)) > 0.0f) {
            minCoef = (float)(0.89
               / (Math.min(200.0f, Math.max(0.0f, this.firstValue + firstOffset))
                  * duration * 0.001f));
         }
         else {
            minCoef = (float)(0.89 / (duration * 0.001f));
         }

         for(int i = 0; i < samples.length; i += numChannels) {
            effectTime = time + i * sampleInterval;
            // Offsets are evaluated at each frame's own time, so automation can change both
            // settings inside one block.
            firstOffset = 0.0f;
            if(this.firstAutomation.getIsActive()) {
               firstOffset = this.firstAutomation.getValueAt(effectTime);
            }
            secondOffset = 0.0f;
            if(this.secondAutomation.getIsActive()) {
               secondOffset = this.secondAutomation.getValueAt(effectTime);
            }
            if(Math.min(200.0f, Math.max(0.0f, this.firstValue + firstOffset)) > 0.0f) {
               minCoef = (float)(0.89
                  / (Math
                        .min(200.0f, Math.max(0.0f, this.firstValue + firstOffset))
                     * duration * 0.001f));
            }
            else {
               minCoef = (float)(0.89 / (duration * 0.001f));
            }

            // Window length follows the automated second value per sample
            WINDOW_SIZE = Math
                  .max(2,
                     (int)(duration
                        * Math
                              .min(110.0f,
                                 Math
                                       .max(10.0f, this.secondValue + secondOffset))
                        * 0.001f));
            // A new window length restarts the running sums and positions, so no sum mixes two
            // lengths and the mean settles again within the new window.
            if(WINDOW_SIZE != this.windowSize) {
               // windowSize is 0 at construction, so the first frame processed always takes this
               // branch.
               this.windowSize = WINDOW_SIZE;
               this.leftPositiveSum = this.leftNegativeSum = 0.0f;
               this.rightPositiveSum = this.rightNegativeSum = 0.0f;
               this.writeIndex = this.readIndex = 0;
               this.buffersFilled = false;
            }

            // Dividing by 2^31 scales samples to about -1..1; with one channel diffR stays 0 and
            // is never written back.
            diffL = (samples[i] * (1.0f / 2147483648.0f));
            diffR = 0.0f;
            if(numChannels > 1) {
               diffR = (samples[i + 1] * (1.0f / 2147483648.0f));
            }

            if(WINDOW_SIZE > 0) {
               // Each slot holds the sample in one buffer and zero in the other, and each entering
               // value is divided by WINDOW_SIZE, so adding the two sums gives the average that
               // coef negates.
               if(diffL >= 0.0f) {
                  this.leftPositiveBuffer[this.writeIndex] = diffL;
                  this.leftPositiveSum += diffL / WINDOW_SIZE;

                  if(this.buffersFilled) {
                     // Subtract both buffers at readIndex; the leaving sample is in either one.
                     this.leftPositiveSum -= this.leftPositiveBuffer[this.readIndex]
                        / WINDOW_SIZE;
                     this.leftNegativeSum -= this.leftNegativeBuffer[this.readIndex] / WINDOW_SIZE;
                  }

                  // The slot in the other buffer is zeroed so that an old sample of the opposite
                  // sign is not removed a second time later.
                  this.leftNegativeBuffer[this.writeIndex] = 0.0f;
               }
               else {
                  this.leftPositiveBuffer[this.writeIndex] = 0.0f;
                  this.leftNegativeBuffer[this.writeIndex] = diffL;
                  this.leftNegativeSum += diffL / WINDOW_SIZE;

                  if(this.buffersFilled) {
                     this.leftNegativeSum -= this.leftNegativeBuffer[this.readIndex]
                        / WINDOW_SIZE;
                     this.leftPositiveSum -= this.leftPositiveBuffer[this.readIndex] / WINDOW_SIZE;
                  }
               }
            }

            // coef is the negated sum of both parts, so adding it shifts the sample by minus the
            // estimated offset. With a positive first setting the gain moves toward coef by at
            // most minCoef per frame, reaching a target of 0.01 from 0 in about 13 frames at
            // 0.00081; at 0 ms it jumps straight to coef.
            coef = -(this.leftPositiveSum + this.leftNegativeSum);
            if(Math.min(200.0f, Math.max(0.0f, this.firstValue + firstOffset)) > 0.0f) {
               if(coef < this.leftGain) {
                  this.leftGain = Math.max(coef, this.leftGain - minCoef);
               }
               else if(coef > this.leftGain) {
                  this.leftGain = Math.min(coef, this.leftGain + minCoef);
               }
            }
            else {
               this.leftGain = coef;
            }
            // diffL now holds the corrected left sample in the -1..1 scale.
            diffL += this.leftGain;

            if(numChannels > 1) {
               // The right channel uses the same window, positions and minCoef as the left, with
               // its own buffers, sums and gain.
               if(WINDOW_SIZE > 0) {
                  if(diffR >= 0.0f) {
                     this.rightPositiveBuffer[this.writeIndex] = diffR;
                     this.rightPositiveSum += diffR / WINDOW_SIZE;

                     if(this.buffersFilled) {
                        // Subtract both buffers at readIndex; the leaving sample is in either one.
                        this.rightPositiveSum -=
                           this.rightPositiveBuffer[this.readIndex] / WINDOW_SIZE;
                        this.rightNegativeSum -= this.rightNegativeBuffer[this.readIndex] / WINDOW_SIZE;
                     }

                     this.rightNegativeBuffer[this.writeIndex] = 0.0f;
                  }
                  else {
                     this.rightPositiveBuffer[this.writeIndex] = 0.0f;
                     this.rightNegativeBuffer[this.writeIndex] = diffR;
                     this.rightNegativeSum += diffR / WINDOW_SIZE;
                     if(this.buffersFilled) {
                        // Subtract rightNegativeBuffer[readIndex] and rightPositiveBuffer[readIndex];
                        this.rightNegativeSum -= this.rightNegativeBuffer[this.readIndex]
                           / WINDOW_SIZE;
                        this.rightPositiveSum -= this.rightPositiveBuffer[this.readIndex] / WINDOW_SIZE;
                     }
                  }
               }

               // The right gain moves toward its target separately from the left gain, under the
               // same per-frame limit.
               coef = -(this.rightPositiveSum + this.rightNegativeSum);
               if(Math.min(200.0f, Math.max(0.0f, this.firstValue + firstOffset)) > 0.0f) {
                  if(coef < this.rightGain) {
                     this.rightGain = Math.max(coef, this.rightGain - minCoef);
                  }
                  else if(coef > this.rightGain) {
                     this.rightGain = Math.min(coef, this.rightGain + minCoef);
                  }
               }
               else {
                  this.rightGain = coef;
               }
               diffR += this.rightGain;

            }

            // Positions advance once per frame and both channels share them, so both must be done
            // with writeIndex and readIndex before this step. buffersFilled turns on when
            // writeIndex reaches WINDOW_SIZE - 1, and from the next frame readIndex advances too;
            // with 441 frames, values first leave the sums on the 441st frame.
            if(WINDOW_SIZE > 0) {
               if(this.buffersFilled) {
                  this.readIndex++;
                  if(this.readIndex >= WINDOW_SIZE) {
                     this.readIndex = 0;
                  }
               }

               this.writeIndex++;
               if(this.writeIndex >= WINDOW_SIZE - 1) {
                  this.buffersFilled = true;
               }
               if(this.writeIndex >= WINDOW_SIZE) {
                  this.writeIndex = 0;
               }
            }

            // Fade in during the first 0.05 s and fade out during the last 0.05 s
            if(numChannels<2 || selectedChannels==0
               || selectedChannels==1) {

               // The left channel is written for mono input or when selectedChannels is 0 or 1;
               // frames before endOfSel keep their input.
               if(effectTime < endOfSel) {
                  // Ignore
               }
               else if(effectTime < endOfSel + 0.05) {
                  // Crossfade from input to corrected output: at endOfSel + 0.02, normTime is 0.4,
                  // giving 60% input and 40% corrected, clamped to the int range before the cast.
                  double normTime = (effectTime - endOfSel) / 0.05;
                  samples[i] =
                     (int)Math
                        .min(Math
                              .max((1.0 - normTime) * samples[i]
                                    + normTime
                                       * diffL
                                          * 2147483647.0,
                                 -2147483648.0),
                           2147483647.0);
               }
               else if(effectTime < endOfSamples - 0.05
                  || endOfSamples < 0.0) {
                  // Between the two fades, or throughout when endOfSamples is negative, the
                  // corrected sample replaces the input, scaled by 2^31 - 1 and clamped.
                  samples[i] =
                     (int)Math.min(Math.max(diffL * 2147483647.0f,
                        -2147483648.0f), 2147483647.0f);
               }
               else if(effectTime < endOfSamples) {
                  // normTime falls from 1 toward 0 across the last 0.05 s, so the output returns
                  // to the input at endOfSamples; frames at or past endOfSamples are left
                  // unchanged.
                  double normTime = (endOfSamples - effectTime) / 0.05;
                  samples[i] =
                     (int)Math
                        .min(Math
                              .max((1.0 - normTime) * samples[i]
                                    + normTime
                                       * diffL
                                          * 2147483647.0,
                                 -2147483648.0),
                           2147483647.0);
               }

            }

            if(numChannels > 1) {
               // The second sample of each frame is written when selectedChannels is 0 or 2, with
               // the same time regions as the left; with more than two channels the remaining
               // samples of each frame are never read or changed.
               if(selectedChannels==0 || selectedChannels==2) {
                  // Ignore effect time before start
                  if(effectTime < endOfSel) {
                     // Ignore
                  }
                  else if(effectTime < endOfSel + 0.05) {
                     // fraction plays the same role as normTime on the left side.
                     double fraction = (effectTime - endOfSel) / 0.05;
                     samples[i + 1] =
                        (int)Math
                           .min(Math
                                 .max((1.0 - fraction) * samples[i + 1]
                                       + fraction
                                          * diffR
                                             * 2147483647.0,
                                    -2147483648.0),
                              2147483647.0);
                  }
                  else if(effectTime < endOfSamples - 0.05
                     || endOfSamples < 0.0) {
                     samples[i + 1] =
                        (int)Math.min(Math.max(diffR * 2147483647.0f,
                           -2147483648.0f), 2147483647.0f);
                  }
                  else if(effectTime < endOfSamples) {
                     double fraction = (endOfSamples - effectTime) / 0.05;
                     samples[i + 1] =
                        (int)Math
                           .min(Math
                                 .max((1.0 - fraction) * samples[i + 1]
                                       + fraction
                                          * diffR
                                             * 2147483647.0,
                                    -2147483648.0),
                              2147483647.0);
                  }
               }
            }

         } // for(int i=0; i<samples.length; i+=numChannels)
      }

      // The result is true whether or not any sample was changed.
      return true;

   }

   // EffectInterface
   @Override
   public boolean hasData() {

      return false;

   }

   // EffectInterface
   @Override
   public boolean startPlay() {

      // Gains restart from zero correction, and the null buffers make the next apply allocate and
      // clear them, so no history carries over from a previous run.
      this.leftGain = 0.0f;
      this.rightGain = 0.0f;

      this.leftPositiveBuffer = null;
      this.leftNegativeBuffer = null;
      this.rightPositiveBuffer = null;
      this.rightNegativeBuffer = null;

      return true;

   }

   // EffectInterface
   @Override
   public void stopPlay() {

   }

   // EffectInterface
   @Override
   public void setLanguage(final String language) {

      // Only the language table is reloaded; the automation titles set in the constructor are not
      // reassigned here.
      this.languageName = language;
      this.language.loadLanguage(new ObfuscatedString(new long[] {
            -8629041945563752725L, 4906183374636757023L,
            -7308267800587826760L }).toString(),
         this.languageName);

   }

   // AutomationOwnerInterface
   @Override
   public int getNumAutomations() {

      return 2;

   }

   // AutomationOwnerInterface
   @Override
   public Automation getAutomation(final int automationNum) {

      // Index 0 is the slew-rate automation and index 1 the window automation; any other index
      // yields null.
      switch(automationNum) {
         case 0:
            return this.firstAutomation;
         case 1:
            return this.secondAutomation;
         default:
            return null;
      }
   }

   // EffectInterface
   @Override
   public void setEqual(final EffectInterface original) {

      // A null argument or another effect type is ignored without any change.
      if(original == null) {
         return;
      }
      if(!(original instanceof DCRemoval)) {
         return;
      }

      DCRemoval originalEffect = (DCRemoval)original;

      synchronized(this) {
         this.firstValue = originalEffect.firstValue;
         this.secondValue = originalEffect.secondValue;
         // The undo baseline follows the copied values, so the next change is measured against
         // them.
         this.previousFirstValue = this.firstValue;
         this.previousSecondValue = this.secondValue;

         // Each automation copies its state from the matching automation of the source.
         this.firstAutomation.setEqual(originalEffect.firstAutomation);
         this.secondAutomation.setEqual(originalEffect.secondAutomation);
      }

   }

   /// //////////////////////////////////////////////////////////////////
   ///
   /// Private fields
   ///
   /// //////////////////////////////////////////////////////////////////

   private Automation firstAutomation;
   private Automation secondAutomation;

   /**
    * Settings in milliseconds: firstValue (0..200) limits how fast the gain moves and secondValue
    * (10..110) sets the window; apply clamps each one after adding its offset.
    */
   float firstValue;
   float secondValue;

   /**
    * Correction added to each left and right sample; startPlay sets both to 0 before playback.
    */
   private transient float leftGain         = 1.0f;
   private transient float rightGain        = 1.0f;

   /*
    * For DC removal: Use two buffers per channel, one that gathers positive
    * samples, and another that gathers negative samples
    */
   private transient float[] leftPositiveBuffer = null;
   private transient float[] leftNegativeBuffer = null;
   private transient float[] rightPositiveBuffer = null;
   private transient float[] rightNegativeBuffer = null;

   /**
    * Running sums per channel and sign; each entering sample adds value divided by WINDOW_SIZE,
    * and once buffersFilled is set the value at readIndex is subtracted.
    */
   private transient float leftPositiveSum;
   private transient float leftNegativeSum;
   private transient float rightPositiveSum;
   private transient float rightNegativeSum;

   /**
    * Ring positions shared by all four buffers and both channels; readIndex moves only after
    * buffersFilled is set.
    */
   private transient int writeIndex = 0;
   private transient int readIndex = 0;
   private transient boolean buffersFilled = false;
   /**
    * Window length in frames used for the last frame, compared on every frame to detect a change
    * that needs a reset.
    */
   private transient int windowSize = 0;

   /**
    * Undo baselines, changed only when an undo event fires, on read and on setEqual.
    */
   private transient float previousFirstValue;
   private transient float previousSecondValue;

   private transient String languageName;

   transient LanguageObject language;

}
