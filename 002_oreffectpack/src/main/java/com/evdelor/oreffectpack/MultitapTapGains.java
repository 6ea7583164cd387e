/*
 * Stores six gain levels for one tap of a MultitapDelay, each paired with a committed copy used
 * for undo. Every setter reports and then clamps input outside 0 to 1, and locks on the owning
 * delay. When record is true and the new level differs from the committed copy, the setter puts
 * the committed values back, fires an undo event, and advances the committed copies. The live
 * level is set on every call. While delay.linked is true, the partner value in the pair follows in
 * both the live and the committed copies.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.UndoEvent;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;

import java.util.Objects;

/**
 * Six values of one tap, in three pairs (first/second, third/fourth, fifth/sixth).
 * While the delay is linked, setting one value of a pair also sets the other.
 */
public final class MultitapTapGains {
   
   // Values as of the last recorded undo step
   transient float firstCommitted;
   
   transient float secondCommitted;
   
   transient float thirdCommitted;
   
   transient float fourthCommitted;
   
   transient float fifthCommitted;
   
   transient float sixthCommitted;
   
   /**
    * The owning delay. Each setter locks on it, reads its linked flag, and fires undo events
    * through it.
    */
   private MultitapDelay delay;
   
   /**
    * Every level starts at 0.5, with committed copies equal to the live levels, so a recorded call
    * with any other value fires an event.
    */
   public MultitapTapGains(MultitapDelay delay2) {
      super();
      Objects.requireNonNull(delay2);
      delay = delay2;
      firstLevel = 0.5F;
      secondLevel = 0.5F;
      thirdLevel = 0.5F;
      fourthLevel = 0.5F;
      fifthLevel = 0.5F;
      sixthLevel = 0.5F;
      firstCommitted = firstLevel;
      secondCommitted = secondLevel;
      thirdCommitted = thirdLevel;
      fourthCommitted = fourthLevel;
      fifthCommitted = fifthLevel;
      sixthCommitted = sixthLevel;
   }
   
   /**
    * Live levels, set on every call. The committed copies change only on a recorded call that
    * changes the value.
    */
   float firstLevel;
   
   float secondLevel;
   
   float thirdLevel;
   
   float fourthLevel;
   
   float fifthLevel;
   
   float sixthLevel;
   
   /**
    * With record false, only the live level moves, so a drag followed by one recorded call gives a
    * single undo step. For example, with committed 0.5 and live 0.8 after dragging, a recorded
    * call with 0.8 restores 0.5, fires the event, then commits 0.8. A recorded call equal to the
    * committed value fires nothing.
    */
   public final void setFirstLevel(float level, boolean record) {
      // Out-of-range input is only reported here. The next line clamps it, so 1.3 becomes 1 and
      // -0.2 becomes 0.
      if (level < 0 || level > 1)
         Debug.print(new ObfuscatedString(new long[] {4244630024685907738L, -6860283858942450991L, 2214429028349375701L, 3177628136819459273L, 1863290832421297553L, -2496615213093331292L, 221812294549674847L, 5023048769521840194L}).toString());
      
      level = Math.min(1, Math.max(0, level));
      // Holding the delay's lock keeps the restore, event, and commit together with respect to
      // other code synchronized on the same delay.
      synchronized (delay) {
         if (level != firstCommitted && record) {
            // Restore the committed values so the undo event captures them
            firstLevel = firstCommitted;
            // When linked, the partner is restored as well, so the event sees both old values of
            // the pair.
            if (delay.linked)
               secondLevel = secondCommitted;
            
            delay.fireUndoEvent(new UndoEvent(delay, delay.strings.get(new ObfuscatedString(new long[] {3826988215832570152L, -8327883955001393658L, -4901124980629973278L, 1196006545175083721L, 191129317077750245L, 7103382940389723132L}).toString())));
            firstCommitted = level;
            // Both committed copies of a linked pair take the new level, so the next recorded call
            // on either value compares against it.
            if (delay.linked)
               secondCommitted = level;
         }
         
         // This runs whether or not an event fired, and leaves a linked pair equal.
         firstLevel = level;
         if (delay.linked)
            secondLevel = firstLevel;
      }
   }
   
   /**
    * Mirrors setFirstLevel with the first and second values swapped.
    */
   public final void setSecondLevel(float level, boolean record) {
      if (level < 0 || level > 1)
         Debug.print(new ObfuscatedString(new long[] {1872506054635185933L, -7409941593391933099L, 1675299353260039120L, 2256185982293333563L, 7000399447891867879L, -2394534942190880940L, -7565953643880124224L, 6139455950092923818L, 298356779722901309L}).toString());
      
      level = Math.min(1, Math.max(0, level));
      synchronized (delay) {
         if (level != secondCommitted && record) {
            secondLevel = secondCommitted;
            if (delay.linked)
               firstLevel = firstCommitted;
            
            delay.fireUndoEvent(new UndoEvent(delay, delay.strings.get(new ObfuscatedString(new long[] {591820943259342519L, -8974321304374618372L, 3940793055381733237L, -6060886304734031106L, 8114049728437905441L, 8325160561373181537L}).toString())));
            secondCommitted = level;
            if (delay.linked)
               firstCommitted = level;
         }
         
         secondLevel = level;
         if (delay.linked)
            firstLevel = secondLevel;
      }
   }
   
   /**
    * Same scheme for the third value, paired with the fourth.
    */
   public final void setThirdLevel(float level, boolean record) {
      if (level < 0 || level > 1)
         Debug.print(new ObfuscatedString(new long[] {801614197881506155L, 7518237575872724424L, 3948100489053030382L, 7844896388833297338L, 8942959535238587226L, -513771531382095542L, 188483279912185047L, 6731580793429086240L, -7214639015706088320L}).toString());
      
      level = Math.min(1, Math.max(0, level));
      synchronized (delay) {
         if (level != thirdCommitted && record) {
            thirdLevel = thirdCommitted;
            if (delay.linked)
               fourthLevel = fourthCommitted;
            
            delay.fireUndoEvent(new UndoEvent(delay, delay.strings.get(new ObfuscatedString(new long[] {8915536335619837311L, 7777301320332284470L, -7678950666107668168L, 1985375755609362747L, 666060517019344481L}).toString())));
            thirdCommitted = level;
            if (delay.linked)
               fourthCommitted = level;
         }
         
         thirdLevel = level;
         if (delay.linked)
            fourthLevel = thirdLevel;
      }
   }
   
   /**
    * Same scheme for the fourth value, paired with the third.
    */
   public final void setFourthLevel(float level, boolean record) {
      if (level < 0 || level > 1)
         Debug.print(new ObfuscatedString(new long[] {1205355605827366742L, -7797020847861655388L, 1260750000622952187L, 5061135967126599168L, -3740831867926898410L, -5532052264034209474L, -5440077890893632934L, 2052098366150416199L, 4212380973610772016L}).toString());
      
      level = Math.min(1, Math.max(0, level));
      synchronized (delay) {
         if (level != fourthCommitted && record) {
            fourthLevel = fourthCommitted;
            if (delay.linked)
               thirdLevel = thirdCommitted;
            
            delay.fireUndoEvent(new UndoEvent(delay, delay.strings.get(new ObfuscatedString(new long[] {6793096671671066446L, -6694370721776584904L, -6082540089572545081L, -40067396296275659L, 2150588827969200597L}).toString())));
            fourthCommitted = level;
            if (delay.linked)
               thirdCommitted = level;
         }
         
         fourthLevel = level;
         if (delay.linked)
            thirdLevel = fourthLevel;
      }
   }
   
   /**
    * Same scheme for the fifth value, paired with the sixth.
    */
   public final void setFifthLevel(float level, boolean record) {
      if (level < 0 || level > 1)
         Debug.print(new ObfuscatedString(new long[] {8332457288261137832L, 1165856046645422250L, -5176617250813699113L, 2427302260424298025L, 8449110324788468404L, 3120334233185753590L, 7602584568376924955L, -4594035084493144429L, 8440570939436716348L}).toString());
      
      level = Math.min(1, Math.max(0, level));
      synchronized (delay) {
         if (level != fifthCommitted && record) {
            fifthLevel = fifthCommitted;
            if (delay.linked)
               sixthLevel = sixthCommitted;
            
            delay.fireUndoEvent(new UndoEvent(delay, delay.strings.get(new ObfuscatedString(new long[] {7073812016300490692L, -1331260219246920374L, -3575654966876904902L, -1654046560103940300L, -5304725285615107563L}).toString())));
            fifthCommitted = level;
            if (delay.linked)
               sixthCommitted = level;
         }
         
         fifthLevel = level;
         if (delay.linked)
            sixthLevel = fifthLevel;
      }
   }
   
   /**
    * Same scheme for the sixth value, paired with the fifth.
    */
   public final void setSixthLevel(float level, boolean record) {
      if (level < 0 || level > 1)
         Debug.print(new ObfuscatedString(new long[] {-3695137634847616825L, -7051223344697358879L, -6276013982764262275L, -5975165534715524823L, 4817833335089104598L, 870819498317729669L, -6211614631470242537L, -2334507002620724107L, -1993205985367687128L}).toString());
      
      level = Math.min(1, Math.max(0, level));
      synchronized (delay) {
         if (level != sixthCommitted && record) {
            sixthLevel = sixthCommitted;
            if (delay.linked)
               fifthLevel = fifthCommitted;
            
            delay.fireUndoEvent(new UndoEvent(delay, delay.strings.get(new ObfuscatedString(new long[] {7885367135165973361L, 4500013968805253452L, 7915239952665728239L, 2614080056762716046L, 1141426992053076599L}).toString())));
            sixthCommitted = level;
            if (delay.linked)
               fifthCommitted = level;
         }
         
         sixthLevel = level;
         if (delay.linked)
            fifthLevel = sixthLevel;
      }
   }
}
