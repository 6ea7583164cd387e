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
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The gui for the gain effect.
 *
 */

public class Gain2Panel
	extends JPanel
	implements EffectPanelInterface,ActionListener,FocusListener,ChangeListener,DocumentListener,AncestorListener {

	JTextField gainField;	
	JSlider gainSlider;
	Gain2 gain;
	/**
	 * Counts Gain2FieldCommit tasks scheduled and not yet run; only the last one commits.
	 */
	int pendingCommits;
	/**
	 * True while Gain2FieldCommit refreshes the panel, so its own text writes schedule nothing.
	 */
	boolean committing;
	/**
	 * Exists only between ancestorAdded and ancestorRemoved; while null, typing schedules nothing.
	 */
	private ScheduledExecutorService executor;

	/**
	 * Constructs a Gain2Panel.
	 */
	public Gain2Panel(Gain2 effect,AudioFormat format) {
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
		gainField=new JTextField(6);
		gainField.setToolTipText(effect.languageObject.get(new ObfuscatedString(new long[]{6741018351660698786L, 7662519061746638165L, 1798863744780418928L}).toString()));
		gainField.addActionListener(this);
		gainField.addFocusListener(this);
		gainField.getDocument().addDocumentListener(this);
	    c.gridx=1;
	    c.insets.left=5;
	    gbl.setConstraints(gainField,c);
	    add(gainField);
	    
	    // Slider.
		Hashtable labelTable;
        labelTable = new Hashtable();
        // Slider units are tenths of a dB, so the keys -200..200 label -20..20 dB.
        labelTable.put(-200, new SliderLabel("-20"));
        labelTable.put(-100, new SliderLabel("-10"));
        labelTable.put(0, new SliderLabel("0"));
        labelTable.put(100, new SliderLabel("10"));
        labelTable.put(200, new SliderLabel("20"));
        
		gainSlider=new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
		gainSlider.setMajorTickSpacing(100);
		// A minor tick of 20 units is 2 dB.
		gainSlider.setMinorTickSpacing(20);
		gainSlider.setPaintTicks(true);
		gainSlider.setPaintLabels(true);
		gainSlider.setLabelTable(labelTable);
		gainSlider.setToolTipText(effect.languageObject.get(new ObfuscatedString(new long[]{6741018351660698786L, 7662519061746638165L, 1798863744780418928L}).toString()));
		gainSlider.addChangeListener(this);
		gainSlider.addFocusListener(this);
	    c.gridx=2;
	    c.weightx=1;
	    gbl.setConstraints(gainSlider,c);
	    add(gainSlider);
	    
		// Copy the effect
	    this.gain=effect;
	    
	    // Up/Down step by one tenth of a dB, Page Up/Page Down by twenty, on the field and the
	    // slider alike.
	    final GainIncrementAction incrementAction=new GainIncrementAction(this);
	    final GainDecrementAction2 decrementAction=new GainDecrementAction2(this);
	    final GainCoarseIncrementAction coarseIncrementAction=new GainCoarseIncrementAction(this);
	    final GainCoarseDecrementAction coarseDecrementAction=new GainCoarseDecrementAction(this);
	    for (JComponent component : new JComponent[] {gainField, gainSlider}) {
	    	component.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "gainUp");
	    	component.getActionMap().put("gainUp", incrementAction);
	    	component.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "gainDown");
	    	component.getActionMap().put("gainDown", decrementAction);
	    	component.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "gainCoarseUp");
	    	component.getActionMap().put("gainCoarseUp", coarseIncrementAction);
	    	component.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "gainCoarseDown");
	    	component.getActionMap().put("gainCoarseDown", coarseDecrementAction);
	    }

	    pendingCommits=0;
	    committing=false;
	    executor=null;
	    // Set the focus traversal policy.
		setFocusTraversalPolicy(
 				new Gain2PanelFocusPolicy(this));
		
		// Sets the textfield.
		updateData();

		// The commit executor only exists once the panel is added.
		addAncestorListener(this);
	}

	/**
	 * Updates the effect data.
	 */	
	public void setEffect(EffectInterface effect) {
		if (effect==null){
			return;
		}
		if (!(effect instanceof Gain2)){
			return;
		}
		// The controls are not refreshed here.
		this.gain=(Gain2)effect;
	}

	/**
	 * Catches the change events of the slider.
	 */
	public void stateChanged(ChangeEvent e) {
	    if (e.getSource()==gainSlider){
			// Only user-driven changes are written back. The setValue call in updateData also
			// fires change events, and without this check it would feed the truncated slider value
			// into the gain. Drag steps are not undoable.
			if (gainSlider.hasFocus()){
				gain.setGain((float)gainSlider.getValue()/10,false);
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
		if (e.getSource()==gainField) {
			try {
				float value;
				value=Float.parseFloat(gainField.getText());
				// Input out of range is reported, and the field is restored from the effect.
				if(value<-20.0F||value>20.0F){
					JOptionPane.showMessageDialog(
							this, gain.languageObject.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())+" -20 "+gain.languageObject.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString())+" 20", gain.languageObject.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),JOptionPane.OK_OPTION);
					gainField.grabFocus();
					updateData();
				}else{
					// Only committing the text by losing focus creates an undo step.
					gain.setGain(value, true);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(
						this, gain.languageObject.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), gain.languageObject.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),JOptionPane.OK_OPTION);
				updateData();
				gainField.grabFocus();
			}
			return;
		}
		if (e.getSource()==gainSlider) {
			// Releasing the slider commits without undo, so a drag adds no undo entries. A slider
			// still at the effect's gain leaves it, so a typed gain between positions is kept.
			gain.setGain(gainSlider.getValue() == (int) (gain.getGain()*10) ? gain.getGain() : (float)gainSlider.getValue()/10, false);
			return;
		}			
	}

	/**
	 * Catches the action events of the textfields.
	 */
	public void actionPerformed (ActionEvent e) {
		if (e.getSource()==gainField) {
			try {
				float value;
				value=Float.parseFloat(gainField.getText());
				if(value<-20.0F||value>20.0F){
					// Moving focus to the slider makes the text field lose focus, and focusLost
					// then shows the error dialog.
					gainSlider.grabFocus();
				}else{
					// The later focus loss commits the same value again with undo.
					gain.setGain(value, false);
					updateData();
				}
			} catch (NumberFormatException nfe) {
				gainSlider.grabFocus();
			}
			return;
		}
	}
	
	/**
	 * Typing in the focused field schedules a commit 800 ms later; several edits queue several
	 * tasks, and only the last one commits.
	 */
	public void insertUpdate(DocumentEvent e) {
		scheduleCommit();
	}

	public void removeUpdate(DocumentEvent e) {
		scheduleCommit();
	}

	public void changedUpdate(DocumentEvent e) {
		// attributes only
	}

	private void scheduleCommit() {
		// Text written by updateData while the field has no focus, or by the commit's own
		// refresh, schedules nothing.
		if (committing||!gainField.hasFocus()||executor==null) {
			return;
		}
		pendingCommits++;
		executor.schedule(new Gain2FieldCommit(this, gainField), 800, TimeUnit.MILLISECONDS);
	}

	public void ancestorAdded(AncestorEvent e) {
		pendingCommits=0;
		executor=Executors.newScheduledThreadPool(1);
	}

	public void ancestorRemoved(AncestorEvent e) {
		executor.shutdown();
	}

	public void ancestorMoved(AncestorEvent e) {
		// nothing to do
	}

	/**
	 * Updates the GUI to the new data.
	 */
	public void updateData() {
		// The int cast truncates, so 1.25 dB becomes 12 rather than 13, while the text is rounded
		// to one decimal.
		gainSlider.setValue((int) (gain.getGain()*10));
		gainField.setText(Float.toString((float) Round.round(gain.getGain(),1)));
	}

	/**
	 * Enables the controls.
	 */
	public void enableControls(boolean enable) {
		gainSlider.setEnabled(enable);
		gainField.setEnabled(enable);
	}
}
