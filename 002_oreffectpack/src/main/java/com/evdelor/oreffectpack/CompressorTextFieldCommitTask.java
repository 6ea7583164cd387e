/*
 * Commits the text of one compressor panel field to the compressor when run. Queued commits share
 * the panel's pendingFieldCommits counter, and each return path of run decrements it once, so only
 * a run that finds it at 1 or below applies a value. The text is cleaned with Round.nonnumber and
 * then parsed. If parsing fails, focus is sent back to the field later. Otherwise the field,
 * matched by reference, picks the compressor setter and its accepted range, and the panel's
 * controls are refreshed.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.num.Round;

import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

final class CompressorTextFieldCommitTask
            implements Runnable{
        /**
         * Unlike the panel, the field is not null-checked; run reads its text and compares it by
         * reference against the panel's fields.
         */
        private JTextField field;
        private SideChainedCompressorPanel panel;
        
        CompressorTextFieldCommitTask(SideChainedCompressorPanel p,
                                      JTextField f){
            this.field = f;
            Objects.requireNonNull(p);
            this.panel = p; 
        }

        @Override
        public final void run() {
            // Only the last of several queued commits applies the value
            if(this.panel.pendingFieldCommits > 1){
                this.panel.pendingFieldCommits--;
                return;
            }
            String proposedValueString = "";
            float proposedValue = 0F;
            proposedValueString = field.getText();
            proposedValueString =
                    Round.nonnumber(proposedValueString);
            try{
                proposedValue = 
                        Float.parseFloat(proposedValueString);
            }
            catch(NumberFormatException e){
                // Focus is regained through invokeLater rather than directly. The counter is still
                // decremented so that later commits are not kept skipping.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        field.grabFocus();
                    }
                });
                this.panel.pendingFieldCommits--;
                return;
            }
            // applyingFieldValue stays true while a setter and refreshControls run, and it is
            // cleared before the final decrement.
            this.panel.applyingFieldValue = true;
            // Bounds are inclusive. A value outside its field's range, or a field that matches no
            // branch, changes nothing and gives no feedback.
            if(field == this.panel.thresholdField
                    &&
               proposedValue >= -50F 
                       && 
               proposedValue <= 0F){
                this.panel.compressor.setThresholdOne(proposedValue, false);
                this.panel.refreshControls();
            }
            else if(field == this.panel.sideChainThresholdField
                    &&
               proposedValue >= -50F 
                       && 
               proposedValue <= 0F){
                this.panel.compressor.setThresholdTwo(proposedValue, false);
                this.panel.refreshControls();
            }
            else if(field == this.panel.attackField
                    &&
               proposedValue >= 0F 
                       && 
               proposedValue <= 100F){
                this.panel.compressor.setAttack(proposedValue, false);
                this.panel.refreshControls();
            }
            else if(field == this.panel.releaseField
                    &&
               proposedValue >= 0F 
                       && 
               proposedValue <= 500F){
                this.panel.compressor.setRelease(proposedValue, false);
                this.panel.refreshControls();
            }
            else if(field == this.panel.gainField
                    &&
               proposedValue >= -20F 
                       && 
               proposedValue <= 20F){
                this.panel.compressor.setGain(proposedValue, false);
                this.panel.refreshControls();
            }
            else if(field == this.panel.ratioField
                    &&
               proposedValue >= 0F 
                       && 
               proposedValue <= 10F){
                this.panel.compressor.setLookAhead(proposedValue, false);
                this.panel.refreshControls();
            }
            else if(field == this.panel.smoothingTimeField
                    &&
               proposedValue >= 0F 
                       && 
               proposedValue <= 100F){
                this.panel.compressor.setSmoothingTime(proposedValue, false);
                this.panel.refreshControls();
            }
            else if(field == this.panel.mixField
                    &&
               proposedValue >= 0F 
                       && 
               proposedValue <= 100F){
                // The field holds a percentage, so an entry of 50 becomes a mix of 0.5.
                this.panel.compressor.setMix((float) (proposedValue / 100F), false);
                this.panel.refreshControls();
            }
            this.panel.applyingFieldValue = false;
            this.panel.pendingFieldCommits--;
        }
    }
