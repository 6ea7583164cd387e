package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The gui for the gain effect.
 *
 */

public class GainPanel
	extends JPanel
	implements EffectPanelInterface,ActionListener,FocusListener,ChangeListener {

	JTextField textField;	
	JSlider slider;
	private Gain effect;

	/**
	 * Constructs a GainPanel.
	 */
	public GainPanel(Gain effect,AudioFormat format) {
		final GridBagLayout gbl = new GridBagLayout();
		final GridBagConstraints c=new GridBagConstraints();
		setLayout(gbl);
		
		JLabel label;
		// The label.
		label=new JLabel(effect.languageObject.get(new ObfuscatedString(new long[]{5504786683358143868L, -2236217543478472678L, -8792144386469487315L}).toString()));
		c.gridx=0;
		c.gridy=0;
		c.weightx=0;
		c.weighty=1;
	    c.fill=GridBagConstraints.HORIZONTAL;
	    c.anchor=GridBagConstraints.NORTHWEST;
		gbl.setConstraints(label,c);
		add(label);	
		
		// Text Field.
		textField=new JTextField(6);
		textField.setToolTipText(effect.languageObject.get(new ObfuscatedString(new long[]{6741018351660698786L, 7662519061746638165L, 1798863744780418928L}).toString()));
		textField.addActionListener(this);
		textField.addFocusListener(this);
	    c.gridx=1;
	    c.insets.left=5;
	    gbl.setConstraints(textField,c);
	    add(textField);
	    
	    // Slider.
		Hashtable labelTable;
        labelTable = new Hashtable();
        // Slider units are tenths of a dB, so the keys -200..200 label -20..20 dB.
        labelTable.put(-200, new SliderLabel("-20"));
        labelTable.put(-100, new SliderLabel("-10"));
        labelTable.put(0, new SliderLabel("0"));
        labelTable.put(100, new SliderLabel("10"));
        labelTable.put(200, new SliderLabel("20"));
        
		slider=new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
		slider.setMajorTickSpacing(100);
		// A minor tick of 20 units is 2 dB.
		slider.setMinorTickSpacing(20);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.setLabelTable(labelTable);
		slider.setToolTipText(effect.languageObject.get(new ObfuscatedString(new long[]{6741018351660698786L, 7662519061746638165L, 1798863744780418928L}).toString()));
		slider.addChangeListener(this);
		slider.addFocusListener(this);
	    c.gridx=2;
	    c.weightx=1;
	    gbl.setConstraints(slider,c);
	    add(slider);
	    
		// Copy the effect
	    this.effect=effect;
	    
	    // Set the focus traversal policy.
		setFocusTraversalPolicy(
 				new FocusPolicy());
		
		// Sets the textfield.
		updateData();
	}

	/**
	 * Updates the effect data.
	 */	
	public void setEffect(EffectInterface effect) {
		if (effect==null){
			return;
		}
		if (!(effect instanceof Gain)){
			return;
		}
		// The controls are not refreshed here.
		this.effect=(Gain)effect;
	}

	/**
	 * Catches the change events of the slider.
	 */
	public void stateChanged(ChangeEvent e) {
	    if (e.getSource()==slider){
			// Only user-driven changes are written back. The setValue call in updateData also
			// fires change events, and without this check it would feed the truncated slider value
			// into the gain. Drag steps are not undoable.
			if (slider.hasFocus()){
				effect.setGain((float)slider.getValue()/10,false);
				updateData();
			}
	    }	
	}
	
	/**
	 * Catches the focus gained events.
	 */
	public void focusGained(FocusEvent e) {
		// nothing to do
	}

	/**
	 * Catches the lost focus and commits the data.
	 */
	public void focusLost(FocusEvent e) {
		if (e.getSource()==textField) {
			try {
				float value;
				value=Float.parseFloat(textField.getText());
				// Input out of range is reported, and the field is restored from the effect.
				if(value<-20.0F||value>20.0F){
					JOptionPane.showMessageDialog(
							this, effect.languageObject.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())+" -20 "+effect.languageObject.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString())+" 20", effect.languageObject.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),JOptionPane.OK_OPTION);
					textField.grabFocus();
					updateData();
				}else{
					// Only committing the text by losing focus creates an undo step.
					effect.setGain(value, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(
						this, effect.languageObject.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), effect.languageObject.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),JOptionPane.OK_OPTION);
				updateData();
				textField.grabFocus();
			}
			return;
		}
		if (e.getSource()==slider) {
			// Releasing the slider commits without undo, so a drag adds no undo entries.
			effect.setGain((float)slider.getValue()/10, false);
			return;
		}			
	}

	/**
	 * Catches the action events of the textfields.
	 */
	public void actionPerformed (ActionEvent e) {
		if (e.getSource()==textField) {
			try {
				float value;
				value=Float.parseFloat(textField.getText());
				if(value<-20.0F||value>20.0F){
					// Moving focus to the slider makes the text field lose focus, and focusLost
					// then shows the error dialog.
					slider.grabFocus();
				}else{
					// The later focus loss commits the same value again with undo.
					effect.setGain(value, false);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				slider.grabFocus();
			}
			return;
		}
	}
	
	/**
	 * Updates the GUI to the new data.
	 */
	public void updateData() {
		// The int cast truncates, so 1.25 dB becomes 12 rather than 13, while the text is rounded
		// to one decimal.
		slider.setValue((int) (effect.getGain()*10));
		textField.setText(Float.toString((float) Round.round(effect.getGain(),1)));
	}

	/**
	 * Enables the controls.
	 */
	public void enableControls(boolean enable) {
		slider.setEnabled(enable);
		textField.setEnabled(enable);
	}
}
