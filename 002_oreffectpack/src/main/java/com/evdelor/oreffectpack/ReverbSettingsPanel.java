/*
 * Builds the Swing editor for six reverb parameters: room size, diffusion, decay, damping, dry mix
 * and wet mix. Each parameter has a text field above a vertical slider, and every edit is written
 * into the Reverb reached through reverbPanel.reverb. Pressing Enter in a field or dragging a
 * focused slider sets the value with false, and reverbPanel.updateData() then runs. When a field
 * or slider loses focus, the value is set again with true. Bad text in a field gets an error
 * dialog, and focus goes back to that field. A ReverbGraphPanel preview sits above the controls
 * and a total label sits below them.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Objects;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance handles the action, focus and change events of all its own fields and sliders. Each
 * handler tells the controls apart by comparing the event source to the fields below by identity.
 * A control that is not one of these fields matches no branch and is ignored.
 */
final class ReverbSettingsPanel extends JPanel implements ActionListener, FocusListener, ChangeListener
{
   /**
    * Graph panel built in the constructor from the same reverbPanel and reverb. It is placed in
    * the top cell of the outer grid with a preferred size of 200 by 200.
    */
   ReverbGraphPanel preview;

   /**
    * Text for room size, read as a float and truncated to int before the range check. Typing
    * "2500.7" sets 2500. Typing "0.5" becomes 0, which is below the lower bound of 1 and is
    * rejected.
    */
   JTextField roomSizeField;

   /**
    * Vertical slider from 1 to 10001, starting at 25. Its whole-number value is passed to
    * setRoomSize without scaling.
    */
   JSlider roomSizeSlider;

   /**
    * Diffusion typed as a percentage. Handlers divide it by 100, so "37.5" becomes 0.375, and only
    * 0 to 100 is accepted.
    */
   JTextField diffusionField;

   /**
    * Vertical slider from 0 to 100, starting at 50. Its position is divided by 100 before it
    * reaches setDiffusion.
    */
   JSlider diffusionSlider;

   /**
    * Decay typed as a percentage, scaled by 1/100 and checked against 0 to 1 in the same way as
    * diffusion.
    */
   JTextField decayField;

   /**
    * Vertical slider from 0 to 100, starting at 50, read as hundredths of the decay value.
    */
   JSlider decaySlider;

   /**
    * Damping typed as a whole number from -100 to 100, truncated toward zero. "-100.7" becomes
    * -100 and is accepted; "100.9" becomes 100 and is also accepted.
    */
   JTextField dampingField;

   /**
    * Vertical slider from -100 to 100, starting at 0. Its value is passed to setDamping unscaled.
    */
   JSlider dampingSlider;

   /**
    * Shown to the right of a caption in the bottom row. This class only creates it, with six zeros
    * as its text, and gives it a tooltip; nothing here changes its text.
    */
   JLabel totalLabel;

   /**
    * Dry mix typed as a percentage, so "80" becomes 0.8. Values outside 0 to 100 are rejected.
    */
   JTextField dryMixField;

   /**
    * Vertical slider from 0 to 100, starting at 100, read as hundredths of the dry mix.
    */
   JSlider dryMixSlider;

   /**
    * Wet mix typed as a percentage, handled exactly like the dry mix field.
    */
   JTextField wetMixField;

   /**
    * Vertical slider from 0 to 100, starting at 100. It shares its label table with dryMixSlider.
    */
   JSlider wetMixSlider;

   /**
    * Owner panel, required to be non-null. Every handler writes through its reverb field and then
    * calls its updateData method. It also receives mouse events from all fields and sliders, and
    * document events from all fields.
    */
   final ReverbPanel reverbPanel;

   /**
    * Runs when Enter is pressed in one of the six fields. Valid text is set with false and
    * updateData runs. Invalid text, whether out of range or unparsable, only moves focus to the
    * matching slider. That focus move makes the field lose focus, so focusLost parses the same
    * text again, shows the error dialog and pulls focus back. A valid entry is set here with false
    * and set again with true once the field later loses focus.
    */
   @Override
   public final void actionPerformed(ActionEvent event)
   {
      if(event.getSource() == this.roomSizeField)
      {
         try
         {
            // The float parse comes first, so decimal text is allowed and then cut to a whole
            // number. Text such as "abc" or an empty field throws NumberFormatException and ends
            // in the catch block below.
            final int value = (int)Float.parseFloat(this.roomSizeField.getText());
            // Accepted delay is a whole number from 1 to 10001, the same span as roomSizeSlider. The
            // focusLost dialog quotes these bounds.
            if((value >= 1F) && (value <= 10001F))
            {
               // The second argument is false on this Enter path; focusLost passes true for the
               // same value.
               this.reverbPanel.reverb.setRoomSize(value, false);
               this.reverbPanel.updateData();
            }
            else
            {
               // Leaving the field for its slider is what brings up the error message: the focus
               // change triggers focusLost for this field.
               this.roomSizeSlider.grabFocus();
            }
         }
         catch(final NumberFormatException e)
         {
            // Unparsable text takes the same route as an out-of-range value: focus moves away, and
            // focusLost reports the problem.
            this.roomSizeSlider.grabFocus();
         }
      }
      else if(event.getSource() == this.diffusionField)
      {
         try
         {
            // Dividing by 100 turns the typed percentage into the 0 to 1 scale; "65" becomes 0.65.
            // Text such as "NaN" parses but fails both comparisons below, so it is treated as out
            // of range.
            final float value = Float.parseFloat(this.diffusionField.getText()) / 100F;
            // Both bounds are inclusive, so exactly "0" and "100" are accepted, while "100.01"
            // gives 1.0001 and is rejected.
            if((value >= 0F) && (value <= 1F))
            {
               this.reverbPanel.reverb.setDiffusion(value, false);
               this.reverbPanel.updateData();
            }
            else
            {
               this.diffusionSlider.grabFocus();
            }
         }
         catch(final NumberFormatException e)
         {
            this.diffusionSlider.grabFocus();
         }
      }
      else if(event.getSource() == this.decayField)
      {
         try
         {
            // Same percentage scaling as diffusion: "12.5" becomes 0.125.
            final float value = Float.parseFloat(this.decayField.getText()) / 100F;
            if((value >= 0F) && (value <= 1F))
            {
               this.reverbPanel.reverb.setDecay(value, false);
               this.reverbPanel.updateData();
            }
            else
            {
               this.decaySlider.grabFocus();
            }
         }
         catch(final NumberFormatException e)
         {
            this.decaySlider.grabFocus();
         }
      }
      else if(event.getSource() == this.dampingField)
      {
         try
         {
            // Truncation toward zero means "-0.9" and "0.9" both become 0 before the range check.
            final int value = (int)Float.parseFloat(this.dampingField.getText());
            // The int value is compared with float literals; the bounds -100 and 100 are both
            // accepted.
            if((value >= -100F) && (value <= 100F))
            {
               this.reverbPanel.reverb.setDamping(value, false);
               this.reverbPanel.updateData();
            }
            else
            {
               this.dampingSlider.grabFocus();
            }
         }
         catch(final NumberFormatException e)
         {
            this.dampingSlider.grabFocus();
         }
      }
      else if(event.getSource() == this.dryMixField)
      {
         try
         {
            // Dry mix uses the same percent-to-fraction step: "40" becomes 0.4.
            final float value = Float.parseFloat(this.dryMixField.getText()) / 100F;
            if((value >= 0F) && (value <= 1F))
            {
               this.reverbPanel.reverb.setDryMix(value, false);
               this.reverbPanel.updateData();
            }
            else
            {
               this.dryMixSlider.grabFocus();
            }
         }
         catch(final NumberFormatException e)
         {
            this.dryMixSlider.grabFocus();
         }
      }
      else if(event.getSource() == this.wetMixField)
      {
         try
         {
            // Wet mix follows the same scaling and inclusive bounds as dry mix.
            final float value = Float.parseFloat(this.wetMixField.getText()) / 100F;
            if((value >= 0F) && (value <= 1F))
            {
               this.reverbPanel.reverb.setWetMix(value, false);
               this.reverbPanel.updateData();
            }
            else
            {
               this.wetMixSlider.grabFocus();
            }
         }
         catch(final NumberFormatException e)
         {
            this.wetMixSlider.grabFocus();
         }
      }
   }

   /**
    * Nothing happens when a control gains focus. All commits happen on Enter, on slider movement
    * or on losing focus.
    */
   @Override
   public final void focusGained(FocusEvent event)
   {
   }

   /**
    * Runs when a field or slider loses focus, and always commits with true. For a field, valid
    * text is set, invalid text brings up a modal error dialog, and focus is grabbed back into the
    * field. For a slider, its current position is committed. This is also the path that reports
    * bad input after actionPerformed moves focus to a slider.
    */
   @Override
   public final void focusLost(FocusEvent event)
   {
      if(event.getSource() == this.roomSizeField)
      {
         try
         {
            // The text is parsed again here rather than reused from actionPerformed, because focus
            // can be lost without Enter ever being pressed.
            final int value = (int)Float.parseFloat(this.roomSizeField.getText());
            if((value >= 1F) && (value <= 10001F))
            {
               // Commits the value with true, unlike the false used on Enter and in stateChanged.
               this.reverbPanel.reverb.setRoomSize(value, true);
               this.reverbPanel.updateData();
            }
            else
            {
               // The message joins two texts looked up in the reverb's languageStrings table
               // around the literal bounds, giving the form "<text> 1 <text> 10001". The dialog
               // title is a third lookup, and the dialog is an error-message dialog parented to
               // this panel.
               JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                     6109156734638860564L }).toString()) + " 1 " + this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     6843002327063790989L, 2536880651470991020L }).toString()) + " 10001", this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
               // Returning focus to the field keeps the user on the entry that failed, so they can
               // correct it.
               this.roomSizeField.grabFocus();
               // Runs after the dialog closes and focus has been returned; the rejected text is
               // never passed to a setter.
               this.reverbPanel.updateData();
            }
         }
         catch(final NumberFormatException e)
         {
            // Unparsable text gets a different message lookup with no bounds in it, but the same
            // title lookup as the range error.
            JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                  8110237259030098446L }).toString()), this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
            this.roomSizeField.grabFocus();
            this.reverbPanel.updateData();
         }
      }
      else if(event.getSource() == this.diffusionField)
      {
         try
         {
            // Same percentage parsing as on Enter. Here, a value outside 0 to 1 leads to the
            // dialog instead of a focus move.
            final float value = Float.parseFloat(this.diffusionField.getText()) / 100F;
            if((value >= 0F) && (value <= 1F))
            {
               this.reverbPanel.reverb.setDiffusion(value, true);
               this.reverbPanel.updateData();
            }
            else
            {
               // The bounds shown are 0 and 100, in the percentage units the user types, not the 0
               // to 1 value stored.
               JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                     6109156734638860564L }).toString()) + " 0 " + this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     6843002327063790989L, 2536880651470991020L }).toString()) + " 100", this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
               this.diffusionField.grabFocus();
               this.reverbPanel.updateData();
            }
         }
         catch(final NumberFormatException e)
         {
            JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                  8110237259030098446L }).toString()), this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
            this.diffusionField.grabFocus();
            this.reverbPanel.updateData();
         }
      }
      else if(event.getSource() == this.decayField)
      {
         try
         {
            // Decay is parsed, scaled and bounded exactly as on the Enter path, but committed with
            // true.
            final float value = Float.parseFloat(this.decayField.getText()) / 100F;
            if((value >= 0F) && (value <= 1F))
            {
               this.reverbPanel.reverb.setDecay(value, true);
               this.reverbPanel.updateData();
            }
            else
            {
               JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                     6109156734638860564L }).toString()) + " 0 " + this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     6843002327063790989L, 2536880651470991020L }).toString()) + " 100", this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
               this.decayField.grabFocus();
               this.reverbPanel.updateData();
            }
         }
         catch(final NumberFormatException e)
         {
            JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                  8110237259030098446L }).toString()), this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
            this.decayField.grabFocus();
            this.reverbPanel.updateData();
         }
      }
      else if(event.getSource() == this.dampingField)
      {
         try
         {
            // Truncated in the same way as on Enter, so "99.99" is committed as 99.
            final int value = (int)Float.parseFloat(this.dampingField.getText());
            if((value >= -100F) && (value <= 100F))
            {
               this.reverbPanel.reverb.setDamping(value, true);
               this.reverbPanel.updateData();
            }
            else
            {
               // The bounds quoted in this dialog, -100 and 100, match the check two lines above.
               JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                     6109156734638860564L }).toString()) + " -100 " + this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     6843002327063790989L, 2536880651470991020L }).toString()) + " 100", this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
               this.dampingField.grabFocus();
               this.reverbPanel.updateData();
            }
         }
         catch(final NumberFormatException e)
         {
            JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                  8110237259030098446L }).toString()), this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
            this.dampingField.grabFocus();
            this.reverbPanel.updateData();
         }
      }
      else if(event.getSource() == this.dryMixField)
      {
         try
         {
            // Dry mix text is re-read and scaled by 1/100 on focus loss.
            final float value = Float.parseFloat(this.dryMixField.getText()) / 100F;
            if((value >= 0F) && (value <= 1F))
            {
               this.reverbPanel.reverb.setDryMix(value, true);
               this.reverbPanel.updateData();
            }
            else
            {
               JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                     6109156734638860564L }).toString()) + " 0 " + this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     6843002327063790989L, 2536880651470991020L }).toString()) + " 100", this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
               this.dryMixField.grabFocus();
               this.reverbPanel.updateData();
            }
         }
         catch(final NumberFormatException e)
         {
            JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                  8110237259030098446L }).toString()), this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
            // For the two mix fields, updateData is called before focus is grabbed back; the other
            // fields grab focus first.
            this.reverbPanel.updateData();
            this.dryMixField.grabFocus();
         }
      }
      else if(event.getSource() == this.wetMixField)
      {
         try
         {
            // Wet mix focus loss repeats the dry mix handling with setWetMix.
            final float value = Float.parseFloat(this.wetMixField.getText()) / 100F;
            if((value >= 0F) && (value <= 1F))
            {
               this.reverbPanel.reverb.setWetMix(value, true);
               this.reverbPanel.updateData();
            }
            else
            {
               JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L,
                     6109156734638860564L }).toString()) + " 0 " + this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     6843002327063790989L, 2536880651470991020L }).toString()) + " 100", this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                     -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
               this.wetMixField.grabFocus();
               this.reverbPanel.updateData();
            }
         }
         catch(final NumberFormatException e)
         {
            JOptionPane.showMessageDialog(this, this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L,
                  8110237259030098446L }).toString()), this.reverbPanel.reverb.languageStrings.get(new ObfuscatedString(new long[] {
                  -832321977300731423L, -5151116108266720965L }).toString()), JOptionPane.ERROR_MESSAGE);
            this.reverbPanel.updateData();
            this.wetMixField.grabFocus();
         }
      }
      else if(event.getSource() == this.roomSizeSlider)
      {
         // Commits the slider's whole-number position directly; no rounding is needed, because
         // room size is an integer on both the field and slider paths.
         this.reverbPanel.reverb.setRoomSize(this.roomSizeSlider.getValue(), true);
      }
      else if(event.getSource() == this.diffusionSlider)
      {
         // Slider 0 to 100 maps to 0.0 to 1.0; for example, 65 gives 0.65. A slider still at the
         // reverb's value commits that value, so a typed value between positions is kept.
         this.reverbPanel.reverb.setDiffusion(this.diffusionSlider.getValue() == (int) Round.round(this.reverbPanel.reverb.diffusion * 100.0f, 0)
            ? this.reverbPanel.reverb.diffusion : this.diffusionSlider.getValue() / 100F, true);
      }
      else if(event.getSource() == this.decaySlider)
      {
         // Same rule as the diffusion slider. With decay at 0.654, 65.4 rounded to 0 places gives
         // 65, so a slider left at 65 keeps 0.654; a slider at 70 sets 0.70.
         this.reverbPanel.reverb.setDecay(this.decaySlider.getValue() == (int) Round.round(this.reverbPanel.reverb.decay * 100.0f, 0)
            ? this.reverbPanel.reverb.decay : this.decaySlider.getValue() / 100F, true);
      }
      else if(event.getSource() == this.dampingSlider)
      {
         // Damping, like room size, is committed from the slider value unscaled.
         this.reverbPanel.reverb.setDamping(this.dampingSlider.getValue(), true);
      }
      else if(event.getSource() == this.dryMixSlider)
      {
         // If the dry mix is 0.333 and the slider sits at 33, the exact 0.333 is committed instead
         // of 0.33.
         this.reverbPanel.reverb.setDryMix(this.dryMixSlider.getValue() == (int) Round.round(this.reverbPanel.reverb.dryMix * 100.0f, 0)
            ? this.reverbPanel.reverb.dryMix : this.dryMixSlider.getValue() / 100F, true);
      }
      else if(event.getSource() == this.wetMixSlider)
      {
         // Same comparison for the wet mix, so a typed fraction survives a slider that only gained
         // and lost focus.
         this.reverbPanel.reverb.setWetMix(this.wetMixSlider.getValue() == (int) Round.round(this.reverbPanel.reverb.wetMix * 100.0f, 0)
            ? this.reverbPanel.reverb.wetMix : this.wetMixSlider.getValue() / 100F, true);
      }
   }

   /**
    * Receives every change of the six sliders, including changes made from code. A change is only
    * written to the reverb when the slider itself has focus. Changes made while another component
    * has focus, such as setValue calls from elsewhere, therefore do not feed back into the reverb
    * or call updateData.
    */
   @Override
   public final void stateChanged(ChangeEvent event)
   {
      if(event.getSource() == this.roomSizeSlider)
      {
         // Without this check, setting the slider from code would write its rounded position back
         // over a more precise typed value.
         if(this.roomSizeSlider.hasFocus())
         {
            // Live drags commit with false; the true commit comes when the slider loses focus.
            this.reverbPanel.reverb.setRoomSize(this.roomSizeSlider.getValue(), false);
            this.reverbPanel.updateData();
         }
      }
      else if(event.getSource() == this.diffusionSlider)
      {
         if(this.diffusionSlider.hasFocus())
         {
            // While dragging, the position is used as is (for example 65 gives 0.65), with no
            // check against the current value as in focusLost.
            this.reverbPanel.reverb.setDiffusion(this.diffusionSlider.getValue() / 100F, false);
            this.reverbPanel.updateData();
         }
      }
      else if(event.getSource() == this.decaySlider)
      {
         if(this.decaySlider.hasFocus())
         {
            this.reverbPanel.reverb.setDecay(this.decaySlider.getValue() / 100F, false);
            this.reverbPanel.updateData();
         }
      }
      else if(event.getSource() == this.dampingSlider)
      {
         if(this.dampingSlider.hasFocus())
         {
            // Damping positions from -100 to 100 go to the reverb unscaled.
            this.reverbPanel.reverb.setDamping(this.dampingSlider.getValue(), false);
            this.reverbPanel.updateData();
         }
      }
      else if(event.getSource() == this.dryMixSlider)
      {
         if(this.dryMixSlider.hasFocus())
         {
            this.reverbPanel.reverb.setDryMix(this.dryMixSlider.getValue() / 100F, false);
            this.reverbPanel.updateData();
         }
      }
      else if(event.getSource() == this.wetMixSlider)
      {
         if(this.wetMixSlider.hasFocus())
         {
            this.reverbPanel.reverb.setWetMix(this.wetMixSlider.getValue() / 100F, false);
            this.reverbPanel.updateData();
         }
      }
   }

   /**
    * Lays out the preview, then the six parameter columns, then the total row, and adds a filler.
    * It registers this panel and reverbPanel as listeners, then binds four keys on each text
    * field. Captions and tooltips come from reverb.languageStrings. One GridBagConstraints object
    * is reused and changed step by step within each grid, so every setting carries over to later
    * components until it is set again.
    */
   public ReverbSettingsPanel(ReverbPanel reverbPanel, Reverb reverb)
   {
      super();

      // A null owner fails here, before any component is built, since every handler and listener
      // below depends on it.
      this.reverbPanel = Objects.requireNonNull(reverbPanel);

      // This outer grid stacks the preview, the parameter panel and the total row in column 0. A
      // filler at column 2, row 3 takes the extra space.
      final GridBagLayout gridbaglayout = new GridBagLayout();
      final GridBagConstraints constraints = new GridBagConstraints();
      this.setLayout(gridbaglayout);
      // The preview gets both the owner panel and the reverb, while the rest of this class only
      // uses the reverb passed here for text lookups.
      this.preview = new ReverbGraphPanel(reverbPanel, reverb);
      this.preview.setPreferredSize(new Dimension(200, 200));
      // Zero weights keep the preview at its preferred size; the filler added later takes the
      // extra space.
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      constraints.insets.left = 5;
      constraints.insets.top = 5;
      // fill 1 is GridBagConstraints.BOTH. These settings, and the five-pixel left and top insets,
      // stay in force for the parameter panel and the total row added later.
      constraints.fill = 1;
      // anchor 18 is GridBagConstraints.NORTHWEST, pinning each cell's content to its top-left
      // corner.
      constraints.anchor = 18;
      gridbaglayout.setConstraints(this.preview, constraints);
      this.add(this.preview);

      // Inner grid with one column per parameter. Each column has a caption in row 0, a units
      // caption in row 1 (present for only the first four columns), the field in row 2 and the
      // slider in row 3.
      final JPanel panel = new JPanel();
      final GridBagLayout gridbaglayout1 = new GridBagLayout();
      final GridBagConstraints constraints1 = new GridBagConstraints();
      panel.setLayout(gridbaglayout1);

      // Column 0 caption, looked up in the reverb's languageStrings table.
      JLabel label = new JLabel(reverb.languageStrings.get(new ObfuscatedString(new long[] { 9095215776558907911L,
            7437153818607256483L }).toString()));
      constraints1.gridx = 0;
      constraints1.gridy = 0;
      constraints1.weightx = 0.0;
      constraints1.weighty = 0.0;
      constraints1.anchor = 18;
      // fill 2 is GridBagConstraints.HORIZONTAL, so labels, fields and sliders stretch to the
      // column width but not its height.
      constraints1.fill = 2;
      gridbaglayout1.setConstraints(label, constraints1);
      panel.add(label);

      label = new JLabel(reverb.languageStrings.get(new ObfuscatedString(new long[] { -7882594654220012227L, 1086439546002789260L,
            -7882098383303001414L }).toString()));
      constraints1.gridy = 1;
      gridbaglayout1.setConstraints(label, constraints1);
      panel.add(label);

      // Six columns wide. This panel handles Enter and focus loss for it; reverbPanel gets its
      // mouse events and every document change.
      this.roomSizeField = new JTextField(6);
      this.roomSizeField.addActionListener(this);
      this.roomSizeField.addFocusListener(this);
      // reverbPanel must implement MouseListener for this call to compile, and the same holds for
      // each field and slider below.
      this.roomSizeField.addMouseListener(reverbPanel);
      this.roomSizeField.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { -8910493520161562392L,
            32882347175195002L, -8327317848839555417L, 3073949871686626498L }).toString()));
      // Listens to the field's document, so reverbPanel is told of every character change, not
      // just committed values.
      this.roomSizeField.getDocument().addDocumentListener(reverbPanel);
      constraints1.gridy = 2;
      constraints1.insets.top = 5;
      gridbaglayout1.setConstraints(this.roomSizeField, constraints1);
      panel.add(this.roomSizeField);

      // Labels at 1, 2500, 5000, 7500 and 10000; the slider's top value, 10001, has no label of
      // its own.
      Hashtable hashtable = new Hashtable();
      hashtable.put(1, new SliderLabel("1"));
      hashtable.put(2500, new SliderLabel("2500"));
      hashtable.put(5000, new SliderLabel("5000"));
      hashtable.put(7500, new SliderLabel("7500"));
      hashtable.put(10000, new SliderLabel("10000"));
      // Orientation 1 is SwingConstants.VERTICAL. The range is 1 to 10001, with a starting value
      // of 25.
      this.roomSizeSlider = new JSlider(1, 1, 10001, 25);
      this.roomSizeSlider.setMajorTickSpacing(2500);
      this.roomSizeSlider.setMinorTickSpacing(1250);
      this.roomSizeSlider.setLabelTable(hashtable);
      // This panel both tracks live movement (stateChanged) and commits when focus leaves
      // (focusLost).
      this.roomSizeSlider.addChangeListener(this);
      this.roomSizeSlider.addFocusListener(this);
      this.roomSizeSlider.setPaintTicks(true);
      this.roomSizeSlider.setPaintLabels(true);
      this.roomSizeSlider.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { -8910493520161562392L,
            32882347175195002L, -8327317848839555417L, 3073949871686626498L }).toString()));
      this.roomSizeSlider.addMouseListener(reverbPanel);
      // Row 3 holds the slider. weighty 1.0 gives extra vertical space to the slider row; it is
      // reset to 0.0 at the start of the next column.
      constraints1.gridy = 3;
      // This weight stays set on the constraints until the next caption resets it, so only the
      // slider rows are meant to grow vertically.
      constraints1.weighty = 1.0;
      gridbaglayout1.setConstraints(this.roomSizeSlider, constraints1);
      panel.add(this.roomSizeSlider);

      label = new JLabel(reverb.languageStrings.get(new ObfuscatedString(new long[] { -90944939362514758L,
            8337074807895587389L }).toString()));
      // Moves to column 1. From here on, every component keeps the five-pixel left inset set
      // below, because it is never reset.
      constraints1.gridx = 1;
      constraints1.gridy = 0;
      constraints1.weighty = 0.0;
      // Column 0 has no left inset, so only the gaps between columns get the five pixels.
      constraints1.insets.left = 5;
      constraints1.insets.top = 0;
      gridbaglayout1.setConstraints(label, constraints1);
      panel.add(label);

      label = new JLabel(reverb.languageStrings.get(new ObfuscatedString(new long[] { -1520880549744941275L, -3165243905664563983L,
            1687044927688216481L }).toString()));
      constraints1.gridy = 1;
      gridbaglayout1.setConstraints(label, constraints1);
      panel.add(label);

      // Diffusion field, wired like the room size field. Its tooltip uses the same lookup as the
      // diffusion slider.
      this.diffusionField = new JTextField(6);
      this.diffusionField.addActionListener(this);
      this.diffusionField.addFocusListener(this);
      this.diffusionField.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { -7417327183415777402L,
            1148594886809306122L, 4292289085336390406L, 5470483273974679740L, 5226365415419496338L, -8691954269720290394L }).toString()));
      this.diffusionField.addMouseListener(reverbPanel);
      this.diffusionField.getDocument().addDocumentListener(reverbPanel);
      constraints1.gridy = 2;
      constraints1.insets.top = 5;
      gridbaglayout1.setConstraints(this.diffusionField, constraints1);
      panel.add(this.diffusionField);

      // A new table replaces the room size labels, with marks at 0, 25, 50, 75 and 100.
      // decaySlider reuses this same table.
      hashtable = new Hashtable();
      hashtable.put(0, new SliderLabel("0"));
      hashtable.put(25, new SliderLabel("25"));
      hashtable.put(50, new SliderLabel("50"));
      hashtable.put(75, new SliderLabel("75"));
      hashtable.put(100, new SliderLabel("100"));
      // Vertical, from 0 to 100, starting at 50; the position is read as hundredths.
      this.diffusionSlider = new JSlider(1, 0, 100, 50);
      this.diffusionSlider.setMajorTickSpacing(50);
      this.diffusionSlider.setMinorTickSpacing(5);
      this.diffusionSlider.setLabelTable(hashtable);
      this.diffusionSlider.addChangeListener(this);
      this.diffusionSlider.addFocusListener(this);
      this.diffusionSlider.setPaintTicks(true);
      this.diffusionSlider.setPaintLabels(true);
      this.diffusionSlider.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { -7417327183415777402L,
            1148594886809306122L, 4292289085336390406L, 5470483273974679740L, 5226365415419496338L, -8691954269720290394L }).toString()));
      this.diffusionSlider.addMouseListener(reverbPanel);
      constraints1.gridy = 3;
      constraints1.weighty = 1.0;
      gridbaglayout1.setConstraints(this.diffusionSlider, constraints1);
      panel.add(this.diffusionSlider);

      label = new JLabel(reverb.languageStrings.get(new ObfuscatedString(new long[] { 6423153443514296269L,
            119066277701108508L }).toString()));
      constraints1.gridx = 2;
      constraints1.gridy = 0;
      constraints1.weighty = 0.0;
      constraints1.insets.top = 0;
      gridbaglayout1.setConstraints(label, constraints1);
      panel.add(label);

      // This units caption for the decay column is used as is, not looked up in languageStrings as
      // the other captions are.
      label = new JLabel(new ObfuscatedString(new long[] { 5485197809655641682L, 4140557705554165069L }).toString());
      constraints1.gridy = 1;
      gridbaglayout1.setConstraints(label, constraints1);
      panel.add(label);

      // Decay field, wired in the same way as the diffusion field.
      this.decayField = new JTextField(6);
      this.decayField.addActionListener(this);
      this.decayField.addFocusListener(this);
      this.decayField.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { 3257273671439096419L,
            3511341799230603918L, 1174125104583639058L, 8686061185727562712L, -2676535956568546678L, 160788346744392173L }).toString()));
      this.decayField.addMouseListener(reverbPanel);
      this.decayField.getDocument().addDocumentListener(reverbPanel);
      constraints1.gridy = 2;
      constraints1.insets.top = 5;
      gridbaglayout1.setConstraints(this.decayField, constraints1);
      panel.add(this.decayField);

      // Major ticks every 25 here, against every 50 on the diffusion slider, while the labels are
      // the same.
      this.decaySlider = new JSlider(1, 0, 100, 50);
      this.decaySlider.setMajorTickSpacing(25);
      this.decaySlider.setMinorTickSpacing(5);
      // The diffusion label table is still held in the local variable, because it is only
      // reassigned for damping below.
      this.decaySlider.setLabelTable(hashtable);
      this.decaySlider.addChangeListener(this);
      this.decaySlider.addFocusListener(this);
      this.decaySlider.setPaintTicks(true);
      this.decaySlider.setPaintLabels(true);
      this.decaySlider.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { 3257273671439096419L,
            3511341799230603918L, 1174125104583639058L, 8686061185727562712L, -2676535956568546678L, 160788346744392173L }).toString()));
      this.decaySlider.addMouseListener(reverbPanel);
      constraints1.gridy = 3;
      constraints1.weighty = 1.0;
      gridbaglayout1.setConstraints(this.decaySlider, constraints1);
      panel.add(this.decaySlider);

      label = new JLabel(reverb.languageStrings.get(new ObfuscatedString(new long[] { -1619113947412722153L,
            1325209971860673949L, -6148583482537133855L }).toString()));
      constraints1.gridx = 3;
      constraints1.gridy = 0;
      constraints1.weighty = 0.0;
      constraints1.insets.top = 0;
      gridbaglayout1.setConstraints(label, constraints1);
      panel.add(label);

      // Literal units caption for the damping column, not looked up in languageStrings.
      label = new JLabel("(%)");
      constraints1.gridy = 1;
      gridbaglayout1.setConstraints(label, constraints1);
      panel.add(label);

      this.dampingField = new JTextField(6);
      this.dampingField.addActionListener(this);
      this.dampingField.addFocusListener(this);
      this.dampingField.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { 4701773765911996555L,
            189559213275106731L, 2528171692129292387L, -4279171814344369825L }).toString()));
      this.dampingField.addMouseListener(reverbPanel);
      this.dampingField.getDocument().addDocumentListener(reverbPanel);
      constraints1.gridy = 2;
      constraints1.insets.top = 5;
      gridbaglayout1.setConstraints(this.dampingField, constraints1);
      panel.add(this.dampingField);

      // Labels every 50 across the signed range, with 0 in the middle.
      hashtable = new Hashtable();
      hashtable.put(-100, new SliderLabel("-100"));
      hashtable.put(-50, new SliderLabel("-50"));
      hashtable.put(0, new SliderLabel("0"));
      hashtable.put(50, new SliderLabel("50"));
      hashtable.put(100, new SliderLabel("100"));
      // The only slider whose range goes below zero; it starts centered at 0.
      this.dampingSlider = new JSlider(1, -100, 100, 0);
      this.dampingSlider.setMajorTickSpacing(50);
      this.dampingSlider.setMinorTickSpacing(10);
      this.dampingSlider.setLabelTable(hashtable);
      this.dampingSlider.addChangeListener(this);
      this.dampingSlider.addFocusListener(this);
      this.dampingSlider.setPaintTicks(true);
      this.dampingSlider.setPaintLabels(true);
      this.dampingSlider.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { 4701773765911996555L,
            189559213275106731L, 2528171692129292387L, -4279171814344369825L }).toString()));
      this.dampingSlider.addMouseListener(reverbPanel);
      constraints1.gridy = 3;
      constraints1.weighty = 1.0;
      gridbaglayout1.setConstraints(this.dampingSlider, constraints1);
      panel.add(this.dampingSlider);

      // The dry mix column has no row 1 units caption, so row 1 is empty in this column.
      label = new JLabel(reverb.languageStrings.get(new ObfuscatedString(new long[] { 4609681695729661987L,
            -7821912689760891450L }).toString()));
      constraints1.gridx = 4;
      constraints1.gridy = 0;
      constraints1.insets.top = 0;
      constraints1.weighty = 0.0;
      gridbaglayout1.setConstraints(label, constraints1);
      panel.add(label);

      // The tooltip is set before the listeners here; the order makes no difference to how the
      // field behaves.
      this.dryMixField = new JTextField(6);
      this.dryMixField.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { -8813849804855657815L,
            -2569149120516594666L, -2886245735083546771L }).toString()));
      this.dryMixField.addActionListener(this);
      this.dryMixField.addFocusListener(this);
      this.dryMixField.addMouseListener(reverbPanel);
      this.dryMixField.getDocument().addDocumentListener(reverbPanel);
      constraints1.gridy = 2;
      constraints1.insets.top = 5;
      gridbaglayout1.setConstraints(this.dryMixField, constraints1);
      panel.add(this.dryMixField);

      // Six labels, from 0 to 100 in steps of 20, matching the major tick spacing.
      hashtable = new Hashtable();
      hashtable.put(0, new SliderLabel("0"));
      hashtable.put(20, new SliderLabel("20"));
      hashtable.put(40, new SliderLabel("40"));
      hashtable.put(60, new SliderLabel("60"));
      hashtable.put(80, new SliderLabel("80"));
      hashtable.put(100, new SliderLabel("100"));
      // Starts at 100, the top of its range.
      this.dryMixSlider = new JSlider(1, 0, 100, 100);
      this.dryMixSlider.setMajorTickSpacing(20);
      this.dryMixSlider.setMinorTickSpacing(5);
      this.dryMixSlider.setPaintTicks(true);
      this.dryMixSlider.setPaintLabels(true);
      this.dryMixSlider.setLabelTable(hashtable);
      this.dryMixSlider.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { -8813849804855657815L,
            -2569149120516594666L, -2886245735083546771L }).toString()));
      this.dryMixSlider.addChangeListener(this);
      this.dryMixSlider.addFocusListener(this);
      this.dryMixSlider.addMouseListener(reverbPanel);
      constraints1.gridy = 3;
      // weightx 1.0 is set here and never reset, so the wet mix column added next also takes a
      // share of the extra width. weighty keeps the 0.0 set for this column's caption.
      constraints1.weightx = 1.0;
      gridbaglayout1.setConstraints(this.dryMixSlider, constraints1);
      panel.add(this.dryMixSlider);

      label = new JLabel(reverb.languageStrings.get(new ObfuscatedString(new long[] { 4232350357398654438L,
            -1056492197230039016L }).toString()));
      constraints1.gridx = 5;
      constraints1.gridy = 0;
      constraints1.weighty = 0.0;
      constraints1.insets.top = 0;
      gridbaglayout1.setConstraints(label, constraints1);
      panel.add(label);

      // Wet mix field, wired like the dry mix field.
      this.wetMixField = new JTextField(6);
      this.wetMixField.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { -1101734229110633275L,
            5759325182379819598L, 8596763271355329208L }).toString()));
      this.wetMixField.addActionListener(this);
      this.wetMixField.addFocusListener(this);
      this.wetMixField.addMouseListener(reverbPanel);
      this.wetMixField.getDocument().addDocumentListener(reverbPanel);
      constraints1.gridy = 2;
      constraints1.insets.top = 5;
      gridbaglayout1.setConstraints(this.wetMixField, constraints1);
      panel.add(this.wetMixField);

      // Same range, starting value and tick spacing as the dry mix slider.
      this.wetMixSlider = new JSlider(1, 0, 100, 100);
      this.wetMixSlider.setMajorTickSpacing(20);
      this.wetMixSlider.setMinorTickSpacing(5);
      this.wetMixSlider.setPaintTicks(true);
      this.wetMixSlider.setPaintLabels(true);
      // Shares the dry mix label table, which is still held in the local variable.
      this.wetMixSlider.setLabelTable(hashtable);
      this.wetMixSlider.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { -1101734229110633275L,
            5759325182379819598L, 8596763271355329208L }).toString()));
      this.wetMixSlider.addChangeListener(this);
      this.wetMixSlider.addFocusListener(this);
      this.wetMixSlider.addMouseListener(reverbPanel);
      constraints1.gridy = 3;
      constraints1.weighty = 1.0;
      gridbaglayout1.setConstraints(this.wetMixSlider, constraints1);
      panel.add(this.wetMixSlider);

      // The parameter panel goes in row 1 of the outer grid, with the fill, anchor and left inset
      // left over from the preview.
      constraints.gridy = 1;
      constraints.insets.top = 5;
      gridbaglayout.setConstraints(panel, constraints);
      this.add(panel);

      // Bottom row: a caption followed by ": ", then totalLabel, then an empty panel that takes
      // the extra width so both stay on the left.
      final JPanel panel1 = new JPanel();
      final GridBagLayout gridbaglayout2 = new GridBagLayout();
      final GridBagConstraints constraints2 = new GridBagConstraints();
      panel1.setLayout(gridbaglayout2);
      label = new JLabel(reverb.languageStrings.get(new ObfuscatedString(new long[] { 815410288669482233L,
            9184584203375948694L, 7829854780359899918L, 1409425660114972359L }).toString()) + ": ");
      constraints2.gridx = 0;
      constraints2.gridy = 0;
      constraints2.weightx = 0.0;
      constraints2.weighty = 1.0;
      constraints2.anchor = 18;
      constraints2.fill = 2;
      gridbaglayout2.setConstraints(label, constraints2);
      panel1.add(label);
      // Its six-character text sets the label's preferred width until its text is changed.
      this.totalLabel = new JLabel("000000");
      this.totalLabel.setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] { -5611911853641300045L,
            -4858289132581751808L, 754555452303998576L, -1334200987036421727L, -7171613381538457158L, 3755347854096503171L }).toString()));
      constraints2.gridx = 1;
      gridbaglayout2.setConstraints(this.totalLabel, constraints2);
      panel1.add(this.totalLabel);
      // weightx 1.0 on this empty panel pushes the caption and total to the left edge.
      final JPanel panel2 = new JPanel();
      constraints2.gridx = 2;
      constraints2.weightx = 1.0;
      gridbaglayout2.setConstraints(panel2, constraints2);
      panel1.add(panel2);
      constraints.gridy = 2;
      constraints.insets.top = 10;
      gridbaglayout.setConstraints(panel1, constraints);
      this.add(panel1);
      // Empty filler in column 2, row 3 of the outer grid, with both weights at 1.0. It takes the
      // leftover space so the other rows stay packed at the top-left. It also adds a five-pixel
      // bottom inset.
      final JPanel panel3 = new JPanel();
      constraints.gridx = 2;
      constraints.gridy = 3;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.insets.bottom = 5;
      gridbaglayout.setConstraints(panel3, constraints);
      this.add(panel3);

      // Arrow and page keys step the value of each text field
      final Action decrementCutoff = new DecrementRoomSizeAction(this);
      // The Action classes take this panel and are bound to keys below. The local variable names
      // do not follow the class names; the class names show which parameter each action targets.
      final Action incrementCutoff = new IncrementRoomSizeAction(this);
      final Action decrementCutoffLarge = new DecrementRoomSizeLargeAction(this);
      final Action incrementCutoffLarge = new IncrementRoomSizeLargeAction(this);
      final Action decrementDepth = new DecrementDiffusionAction(this);
      final Action incrementDepth = new IncrementDiffusionAction(this);
      final Action decrementDepthFine = new DecrementDiffusionFineAction(this);
      final Action incrementDepthFine = new IncrementDiffusionFineAction(this);
      final Action decrementLevel = new DecrementDecayAction(this);
      final Action incrementLevel = new IncrementDecayAction(this);
      final Action decrementLevelFine = new DecrementDecayFineAction(this);
      final Action incrementLevelFine = new IncrementDecayFineAction(this);
      final Action decrementBalance = new DecrementDampingAction(this);
      final Action incrementBalance = new IncrementDampingAction(this);
      final Action decrementBalanceLarge = new DecrementDampingLargeAction(this);
      final Action incrementBalanceLarge = new IncrementDampingLargeAction(this);
      final Action decrementDryMix2 = new DecrementDryMixAction2(this);
      final Action incrementDryMix2 = new IncrementDryMixAction2(this);
      final Action decrementDryMixFine = new DecrementDryMixFineAction(this);
      final Action incrementDryMixFine = new IncrementDryMixFineAction(this);
      final Action decrementWetMix2 = new DecrementWetMixAction2(this);
      final Action incrementWetMix2 = new IncrementWetMixAction2(this);
      final Action decrementWetMixFine = new DecrementWetMixFineAction(this);
      final Action incrementWetMixFine = new IncrementWetMixFineAction(this);
      // Binds the Down key through the field's WHEN_FOCUSED input map, so it only works while this
      // field has keyboard focus. The text key links the input map entry to the action map entry
      // on the next line.
      this.roomSizeField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
      // All six fields use the same four key names. Each field has its own action map, so the same
      // name leads to that field's own action.
      this.roomSizeField.getActionMap().put(new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L,
            4067090462614064425L }).toString(), decrementCutoff);
      this.roomSizeField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString());
      this.roomSizeField.getActionMap().put(new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L,
            -6292608821273636189L }).toString(), incrementCutoff);
      // Page Down and Page Up on the room size field use the Large action classes, while the arrow
      // keys use the plain ones.
      this.roomSizeField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
            new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
            1592103388211422713L }).toString());
      this.roomSizeField.getActionMap().put(new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L,
            2090770551896039436L, 1592103388211422713L }).toString(), decrementCutoffLarge);
      this.roomSizeField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
            new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString());
      this.roomSizeField.getActionMap().put(new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L,
            -1681099622954237788L }).toString(), incrementCutoffLarge);
      // The diffusion field gets the same four keys, tied to the Diffusion action classes.
      this.diffusionField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
      this.diffusionField.getActionMap().put(new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L,
            4067090462614064425L }).toString(), decrementDepth);
      this.diffusionField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString());
      this.diffusionField.getActionMap().put(new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L,
            -6292608821273636189L }).toString(), incrementDepth);
      // The page keys on this field use the Fine diffusion actions, not Large ones as on the room
      // size field.
      this.diffusionField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
            new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
            1592103388211422713L }).toString());
      this.diffusionField.getActionMap().put(new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L,
            2090770551896039436L, 1592103388211422713L }).toString(), decrementDepthFine);
      this.diffusionField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
            new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString());
      this.diffusionField.getActionMap().put(new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L,
            -1681099622954237788L }).toString(), incrementDepthFine);
      // The decay field's arrow keys use the plain decay actions, and its page keys use the Fine
      // ones.
      this.decayField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
      this.decayField.getActionMap().put(new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L,
            4067090462614064425L }).toString(), decrementLevel);
      this.decayField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString());
      this.decayField.getActionMap().put(new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L,
            -6292608821273636189L }).toString(), incrementLevel);
      this.decayField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
            new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
            1592103388211422713L }).toString());
      this.decayField.getActionMap().put(new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L,
            2090770551896039436L, 1592103388211422713L }).toString(), decrementLevelFine);
      this.decayField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
            new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString());
      this.decayField.getActionMap().put(new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L,
            -1681099622954237788L }).toString(), incrementLevelFine);
      // The damping field follows the room size pattern: plain actions on the arrow keys, Large
      // ones on the page keys.
      this.dampingField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
      this.dampingField.getActionMap().put(new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L,
            4067090462614064425L }).toString(), decrementBalance);
      this.dampingField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString());
      this.dampingField.getActionMap().put(new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L,
            -6292608821273636189L }).toString(), incrementBalance);
      // Page Down on the damping field calls DecrementDampingLargeAction.
      this.dampingField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
            new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
            1592103388211422713L }).toString());
      this.dampingField.getActionMap().put(new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L,
            2090770551896039436L, 1592103388211422713L }).toString(), decrementBalanceLarge);
      this.dampingField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
            new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString());
      this.dampingField.getActionMap().put(new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L,
            -1681099622954237788L }).toString(), incrementBalanceLarge);
      // The dry mix field's arrow keys use the classes with the suffix 2, and its page keys use
      // the Fine ones.
      this.dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
      this.dryMixField.getActionMap().put(new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L,
            4067090462614064425L }).toString(), decrementDryMix2);
      this.dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString());
      this.dryMixField.getActionMap().put(new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L,
            -6292608821273636189L }).toString(), incrementDryMix2);
      this.dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
            new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
            1592103388211422713L }).toString());
      this.dryMixField.getActionMap().put(new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L,
            2090770551896039436L, 1592103388211422713L }).toString(), decrementDryMixFine);
      this.dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
            new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString());
      this.dryMixField.getActionMap().put(new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L,
            -1681099622954237788L }).toString(), incrementDryMixFine);
      // The wet mix field is bound in the same way as the dry mix field, with the wet mix action
      // classes.
      this.wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
      this.wetMixField.getActionMap().put(new ObfuscatedString(new long[] { -2536706265681023650L, -226430614924279848L,
            4067090462614064425L }).toString(), decrementWetMix2);
      this.wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString());
      this.wetMixField.getActionMap().put(new ObfuscatedString(new long[] { 231081545481810435L, 602011281861788570L,
            -6292608821273636189L }).toString(), incrementWetMix2);
      this.wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
            new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L,
            1592103388211422713L }).toString());
      this.wetMixField.getActionMap().put(new ObfuscatedString(new long[] { -5916961314840067566L, 3525748384189662335L,
            2090770551896039436L, 1592103388211422713L }).toString(), decrementWetMixFine);
      // This is the last binding. The sliders get no custom key bindings, so they keep their
      // default Swing keyboard handling.
      this.wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
            new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString());
      this.wetMixField.getActionMap().put(new ObfuscatedString(new long[] { -7573659406924640919L, -4653243462272378346L,
            -1681099622954237788L }).toString(), incrementWetMixFine);
   }
}
