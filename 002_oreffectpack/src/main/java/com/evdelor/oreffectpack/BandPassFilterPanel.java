/*
 * Builds a Swing editor for a BandPassFilter with a slope combo box, a check box that drives the
 * filter's linked flag, a low/high ratio readout, low and high cutoff controls spanning 20 to
 * 20000, and a response graph below them. User input flows from the listener methods into setter
 * calls on the filter. updateData then copies the filter's order, cutoffs and linked flag back
 * into every widget and repaints the graph. Clicking a cutoff control opens a popup that activates
 * or clears that parameter's Automation: controlClicked chooses the Automation and actionPerformed
 * applies the choice. Keyboard focus order is set by BandPassFilterPanelFocusPolicy, which reads
 * this panel's package-visible widget fields.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.control.Control;
import com.evdelor.util.control.ControlEvent;
import com.evdelor.util.control.ControlListener;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.num.Round;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * BandPassFilterPanel provides a GUI for bandpass filter
 * parameter adjustment.
 */

public class BandPassFilterPanel extends JPanel implements EffectPanelInterface,
	ControlListener, ActionListener, FocusListener, ItemListener
{
	/**
	 * The filter being edited. Every listener writes to it, and updateData reads order, lowCutoff,
	 * highCutoff and linked from it; setEffect may replace it after construction.
	 */
	BandPassFilter effect;
	AudioFormat format;
	
	/**
	 * Package-visible, like the two cutoff controls and the check box, because
	 * BandPassFilterPanelFocusPolicy reads them to define the tab order.
	 */
	JComboBox slopeCombo;
	Control lowCutControl;
	Control highCutControl;
	private JLabel qValueLabel;
	JCheckBox enabledCheckBox;
	
	private FilterResponsePanel2 responseView;
	
	CursorReadoutComponent2 cursorReadout;
	
    int mode;
    private JPopupMenu automationMenu;
    private JMenuItem automateItem;
    private JMenuItem clearAutomationItem;
    /**
     * Set by controlClicked (automation index 0 for the low cutoff, 1 for the high cutoff) and
     * acted on when one of the two popup items fires in actionPerformed.
     */
    private Automation selectedAutomation;
	
	
	/**
	 * Constructor.
	 *
	 *@param effect The BandPassFilter class to be adjusted via the GUI.
	 *@param format The AudioFormat for the data to be processed.
	 */
    public BandPassFilterPanel(BandPassFilter effect, AudioFormat format){
    	
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		JPanel topPanel = new JPanel();
		GridBagLayout topLayout = new GridBagLayout();
		GridBagConstraints topConstraints = new GridBagConstraints();
		topPanel.setLayout(topLayout);
		
        JPanel qPanel = new JPanel();
		GridBagLayout qLayout = new GridBagLayout();
		GridBagConstraints qConstraints = new GridBagConstraints();
		qPanel.setLayout(qLayout);
		
		JLabel slopeLabel = new JLabel(effect.localizer.get(
						(new ObfuscatedString(new long[] {
							-6180099897401750568L,-7638182353534228694L
						})).toString()));
		qConstraints.gridx = 0;
		qConstraints.gridy = 0;
		qConstraints.weightx = 0;
		qConstraints.weighty = 1;
		qConstraints.fill = GridBagConstraints.BOTH;
		qConstraints.anchor = GridBagConstraints.NORTHWEST;
		// GridBagLayout.setConstraints stores a copy, so one constraints object can be mutated and
		// reused for every component in the row. Fields that are not reset, such as insets.left,
		// carry over to the next component.
		qLayout.setConstraints(slopeLabel, qConstraints);
		qPanel.add(slopeLabel);
		
		// Index i maps to filter order 2*i+2, so these labels are the orders themselves; for
		// example, index 2 gives (2<<1)+2 = 6.
		String[] comboStrings = {"2", "4", "6", "8"};
		slopeCombo = new JComboBox(comboStrings);
        slopeCombo.setToolTipText((new ObfuscatedString(new long[] {
                5737721222645642383L,-4428016842591807042L,
                    823163174948054120L,-8550801195898858095L,
                        8761608479701869333L
			})).toString());
		slopeCombo.addActionListener(this);
		slopeCombo.addFocusListener(this);
		// set the size to be sufficiently wide to hold the longest item
		slopeCombo.setPrototypeDisplayValue("XXXXXXX");

		qConstraints.gridx = 1;
		qConstraints.insets.left = 5;
		qLayout.setConstraints(slopeCombo, qConstraints);
		qPanel.add(slopeCombo);

		// This empty filler in column 2 has weightx 1, so it takes all spare width and pushes the
		// ratio label, its value and the check box to the right edge.
		JPanel spacePanel = new JPanel();
		qConstraints.gridx = 2;
		qConstraints.weightx = 1;
		qConstraints.insets.left = 5;
		qLayout.setConstraints(spacePanel, qConstraints);
		qPanel.add(spacePanel);

		JLabel qLabel = new JLabel(effect.localizer.get(
			(new ObfuscatedString(new long[] {
				8912694684864055816L,718995476511557510L
				})).toString()));
		// Column 3 holds nothing, and GridBagLayout gives an empty column no width, so skipping it
		// adds no gap; insets.left of 10 sets the spacing instead.
		qConstraints.gridx = 4;
		qConstraints.weightx = 0;
		qConstraints.insets.left = 10;
		qConstraints.fill = GridBagConstraints.BOTH;
		qConstraints.anchor = GridBagConstraints.NORTHWEST;
		qLayout.setConstraints(qLabel, qConstraints);
		qPanel.add(qLabel);
		
		// Blank text reserves some width for the value until updateData fills it in.
		qValueLabel = new JLabel("       ");
        qValueLabel.setToolTipText(effect.localizer.get(
								(new ObfuscatedString(new long[] {
									5917206549635808653L,-1739886721408143036L,
										-470834652270654950L,1950801562110265040L,
											2604674287128465418L,-2668219722510644079L,
												-5056536680616718186L,7666058846444648926L,
													7961681663480167316L,2450213069537119816L
												})).toString()));
		qConstraints.gridx = 5;
		qLayout.setConstraints(qValueLabel, qConstraints);
		qPanel.add(qValueLabel);
		
		enabledCheckBox = new JCheckBox(effect.localizer.get(
								(new ObfuscatedString(new long[] {
									1360821573097119156L,502767531517527925L
								})).toString()));
		enabledCheckBox.setToolTipText(effect.localizer.get(
								(new ObfuscatedString(new long[] {
									2160539947533656019L,-6139757496581451560L,
										9044590272638375725L,7886106426017500509L,
											2881519923264807164L,683913949534011041L, 
												588015832332289849L,-6057310416658253838L,
													-72693336683845924L
									})).toString()));
		enabledCheckBox.addItemListener(this);
		qConstraints.gridx = 6;
		// fill NONE keeps the check box at its preferred size instead of stretching it across its
		// cell.
		qConstraints.fill = GridBagConstraints.NONE;
		qLayout.setConstraints(enabledCheckBox, qConstraints);
		qPanel.add(enabledCheckBox);

		topConstraints.gridx = 0;
		topConstraints.gridy = 0;
		topConstraints.weightx = 1;
		topConstraints.weighty = 1;
		topConstraints.fill = GridBagConstraints.BOTH;
		topConstraints.anchor = GridBagConstraints.NORTHWEST;
		topLayout.setConstraints(qPanel, topConstraints);
		topPanel.add(qPanel);
		
		JPanel topPanel2 = new JPanel();
		GridBagLayout topLayout2 = new GridBagLayout();
		GridBagConstraints topConstraints2 = new GridBagConstraints();
		topPanel2.setLayout(topLayout2);
		
		lowCutControl = new Control();
		lowCutControl.setLabelText(effect.localizer.get(
								(new ObfuscatedString(new long[] {
									-7013450826067570222L,-8589157286040441316L,
										-6944541110191400937L
							})).toString()));
		// This range matches the clamp applied to lastLowCutoff at the end of the constructor.
		lowCutControl.setMinimum(20);
		lowCutControl.setMaximum(20000);
		lowCutControl.setMajorTicks(200);
		lowCutControl.setPage(50);
		lowCutControl.setScale(1);
		lowCutControl.setDecimals(1);
		lowCutControl.setOrientation(0);
		lowCutControl.setExponential(true);
		lowCutControl.setToolTipText(effect.localizer.get(
									(new ObfuscatedString(new long[] {
										-4586403227643379997L,-8786909230644047935L,
											-235154554272378322L,2352828911769812125L,
												-3520592121636412860L,-5615020063042612423L
								})).toString()));
		lowCutControl.setLanguage(effect.localizer);
		// create is called only after range, scale, tooltip and language are set, and before
		// getLabel, getField and getSlider are placed in the layout.
		lowCutControl.create();
        lowCutControl.addControlListener(this);
		topConstraints2.gridx = 0;
		topConstraints2.gridy = 0;
		topConstraints2.weightx = 0;
		topConstraints2.weighty = 1;
		topConstraints2.fill = GridBagConstraints.HORIZONTAL;
		topConstraints2.anchor = GridBagConstraints.NORTHWEST;
		topLayout2.setConstraints(lowCutControl.getLabel(), topConstraints2);
		topPanel2.add(lowCutControl.getLabel());
		// Label, field and slider sit in columns 0 to 2, and only the slider column has weightx 1,
		// so only the slider stretches.
		topConstraints2.gridx = 1;
		topConstraints2.insets.left = 5;
		topLayout2.setConstraints(lowCutControl.getField(), topConstraints2);
		topPanel2.add(lowCutControl.getField());
		topConstraints2.gridx = 2;
		topConstraints2.weightx = 1;
		topLayout2.setConstraints(lowCutControl.getSlider(), topConstraints2);
		topPanel2.add(lowCutControl.getSlider());
		
		highCutControl = new Control();
		highCutControl.setLabelText(effect.localizer.get(
								(new ObfuscatedString(new long[] {
									-1594706284167895155L,521911549836478108L,
										5832964441168407531L
								})).toString()));
		highCutControl.setMinimum(20);
		highCutControl.setMaximum(20000);
		highCutControl.setMajorTicks(200);
		highCutControl.setPage(50);
		highCutControl.setScale(1);
		highCutControl.setDecimals(1);
		highCutControl.setOrientation(0);
		highCutControl.setExponential(true);
		highCutControl.setToolTipText(effect.localizer.get(
									(new ObfuscatedString(new long[] {
										-3469560564462850216L,5826235154206745646L,
											1683685880631161790L,-4782120822353520405L
								})).toString()));
		highCutControl.setLanguage(effect.localizer);
		highCutControl.create();
        highCutControl.addControlListener(this);
		topConstraints2.gridx = 0;
		topConstraints2.gridy = 1;
		topConstraints2.weightx = 0;
		// insets.left still holds 5 from the low cutoff row, so it is reset to 0 for this label in
		// column 0.
		topConstraints2.insets.left = 0;
		topLayout2.setConstraints(highCutControl.getLabel(), topConstraints2);
		topPanel2.add(highCutControl.getLabel());
		topConstraints2.gridx = 1;
		topConstraints2.insets.left = 5;
		topLayout2.setConstraints(highCutControl.getField(), topConstraints2);
		topPanel2.add(highCutControl.getField());
		topConstraints2.gridx = 2;
		topConstraints2.weightx = 1;
		topLayout2.setConstraints(highCutControl.getSlider(), topConstraints2);
		topPanel2.add(highCutControl.getSlider());
		
		// The panel holding both cutoff rows goes below the slope row in the same top panel, with
		// a 5 pixel gap.
		topConstraints.gridy = 1;
		topConstraints.insets.top = 5;
		topLayout.setConstraints(topPanel2, topConstraints);
		topPanel.add(topPanel2);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagLayout.setConstraints(topPanel, gridBagConstraints);
		this.add(topPanel);
		
		// The response panel receives this panel and the filter directly. Its weighty of 2,
		// against the top panel's 1, gives it twice the share of spare vertical space.
		this.responseView = new FilterResponsePanel2(this, effect);
        this.responseView.setPreferredSize(new Dimension(100, 120));
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weighty = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets.top = 5;
		gridBagLayout.setConstraints(responseView, gridBagConstraints);
		this.add(responseView);
		
        // The popup holds two items, and controlClicked shows only one of them at a time,
        // depending on whether the selected automation is active.
        this.automationMenu = new JPopupMenu();
        this.automateItem = this.automationMenu.add(effect.localizer.get(
								(new ObfuscatedString(new long[] {
									1034803758684860771L,4209646436023784365L,
										683783342693354562L
						})).toString()));
        this.automateItem.addActionListener(this);
        this.clearAutomationItem = this.automationMenu.add(effect.localizer.get(
									(new ObfuscatedString(new long[] {
										-5777802930370123489L,-4800707568967915401L,
											-1141421118009138051L,2471609691690518909L
									})).toString()));
        this.clearAutomationItem.addActionListener(this);
        this.selectedAutomation = null;
		
		this.mode = 0;
		
		// Fields are assigned before updateData because updateData reads this.effect. Its
		// setSelectedIndex call also makes JComboBox fire an ActionEvent into actionPerformed,
		// which uses this.effect too.
		this.effect = effect;
		this.format = format;
		this.setFocusTraversalPolicy(new BandPassFilterPanelFocusPolicy(this));

		this.updateData();
		
		// An out-of-range stored cutoff is only logged here; the clamp that follows writes to
		// lastLowCutoff and leaves lowCutoff itself unchanged.
		if ((this.effect.lowCutoff < 20f) || (this.effect.lowCutoff > 20000f))
		{
			Debug.print((new ObfuscatedString(new long[] {
				282959893761639382L,6877746467891098L,
					-7743387244575091896L,5194082565527869950L,
						4606177426603836896L,5509491628645874051L, 
							1710389219414913633L,-690802896285401767L,
								8569136711059939968L,2021285583411283733L
								
						})).toString());
		}

		// Clamps to the control range: 15 becomes 20, 25000 becomes 20000 and 1000 stays 1000.
		this.effect.lastLowCutoff = Math.min(20000, Math.max(20, this.effect.lowCutoff));

		if ((this.effect.highCutoff < 20f) || (this.effect.highCutoff > 20000f))
		{
			Debug.print((new ObfuscatedString(new long[] {
				307359022381900073L,7235258373153276785L,
					8698863351289038804L,4282899454923419212L,
						-8611322895381766546L,2076424186200810512L, 
							6869663195143656588L,6834163573429332605L,
								3866578839426452290L
						})).toString());
		}
		// Same clamp for the high cutoff, written to lastHighCutoff.
		this.effect.lastHighCutoff = Math.min(20000, Math.max(20, this.effect.highCutoff));
	}
	
	/**
	 * Set the effect to a new instance of BandPassFilter.
	 *
	 *@param ei The EffectInterface object which is an instance of
	 *			BandPassFilter.
	 */
	public void setEffect(EffectInterface ei)
	{
		// A null argument or one that is not a BandPassFilter leaves the current effect in place
		// without any notice.
		if (ei == null)
		{
			return;
		}
		
		// This class cannot be used with an effect besides BandPassFilter
		if ((ei instanceof BandPassFilter) == false)
		{
			return;
		}
		// The widgets are not refreshed here, so call updateData afterwards to show the new
		// filter's values.
		this.effect = (BandPassFilter)ei;
	}
	
	// from FocusListener
	/**
	 * Gaining focus requires no action.
	 *
	 *@param event The FocusEvent object that describes the event.
	 */
	public void focusGained(FocusEvent event)
	{
	}
	
	/**
	 * When a Focus event occurs, the BandPassFilter data
	 * is also changed.
	 *
	 *@param event The FocusEvent object that describes the event.
	 */
	public void focusLost(FocusEvent event)
	{
		// Committing the combo on focus loss passes true as the second setOrder argument, whereas
		// a selection change in actionPerformed passes false.
		if (event.getSource() == slopeCombo)
		{
			// Index to order is (index << 1) + 2, so indexes 0 to 3 become orders 2, 4, 6 and 8.
			this.effect.setOrder(((slopeCombo.getSelectedIndex() << 1) + 2), true);
			responseView.repaint();
		}
	}
		
	// from ActionListener
	// the slopeCombo and the automation menu items generate events.
	/**
	 * When an ActionEvent event occurs, the BandPassFilter data
	 * is also changed.
	 *
	 *@param event The ActionEvent object that describes the event.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == slopeCombo)
		{
			this.effect.setOrder(((slopeCombo.getSelectedIndex() << 1) + 2), false);
			responseView.repaint();
			return;
		}
		// These items are reachable only through the popup shown by controlClicked, which sets
		// selectedAutomation before showing it.
		if (event.getSource() == this.automateItem)
		{
			this.selectedAutomation.setIsActive(true, true);
			return;
		}
		if (event.getSource() == this.clearAutomationItem)
		{
			this.selectedAutomation.setIsActive(false, true);
			return;
		}		
	}
		
	// from ItemListener
	// only the enabledCheckBox can generate events
	/**
	 * When an ItemEvent event occurs, the BandPassFilter data
	 * is also changed.
	 *
	 *@param event The ItemEvent object that describes the event.
	 */
	public void itemStateChanged(ItemEvent event)
	{
		if (event.getSource() == enabledCheckBox)
		{
			// updateData also calls setSelected with effect.linked. JCheckBox fires an ItemEvent
			// only when the state actually changes, and that event feeds the same value back here.
			this.effect.setLinked(enabledCheckBox.isSelected());
		}
	}
	
	// from ControlListener
	/**
	 * When a ControlEvent occurs, the BandPassFilter data is
	 * also changed.
	 *
	 *@param event The ControlEvent class that describes the event.
	 */
	public void controlChanged(ControlEvent event)
	{
		if (event.getSource() == lowCutControl)
		{
			// The control's final flag is forwarded unchanged. updateData then resyncs both
			// controls, the combo, the ratio readout and the graph, because changing one cutoff
			// alters the ratio.
			this.effect.setLowCutoff(event.getValue(), event.getIsFinal());
			this.updateData();
		}
		if (event.getSource() == highCutControl)
		{
			this.effect.setHighCutoff(event.getValue(), event.getIsFinal());
			this.updateData();
		}
	}
	
    /**
     * When a ControlEvent occurs, pop up a menu
     * to allow automation activation or deactivation
     *
     *@param event The ControlEvent class that describes the event.
     */
    public void controlClicked(ControlEvent event)
    {
        if (event.getSource() == lowCutControl)
        {
            this.selectedAutomation = this.effect.getAutomation(0);
        }
        else if (event.getSource() == highCutControl)
        {
            this.selectedAutomation = this.effect.getAutomation(1);
        }
        else
        {
            return;
        }
		
        // Exactly one item is visible: the activate item when the automation is inactive, the
        // clear item when it is active.
        this.automateItem.setVisible(this.selectedAutomation.getIsActive() == false);
        this.clearAutomationItem.setVisible(this.selectedAutomation.getIsActive());
		
        // show expects coordinates in the invoker's space, so the field's bounds origin is
        // subtracted from the click position. For example, a click at x 130 over a field whose
        // bounds start at x 100 opens the menu 30 pixels into the field.
        this.automationMenu.show(((Control)event.getSource()).getField(),
			(int)(event.getX() - ((Control)event.getSource()).getField().getBounds().getX()), 
				(int)(event.getY() - ((Control)event.getSource()).getField().getBounds().getY()));
    }
	
	/**
	 * Update the displays and controls to the current BandPassFilter
	 * effect parameters.
	 */
	public void updateData()
	{
		// This is the inverse of the listeners' mapping: order 6 gives index (6-2)/2 = 2.
		slopeCombo.setSelectedIndex((this.effect.order - 2) / 2);
		lowCutControl.setValue(this.effect.lowCutoff);
		highCutControl.setValue(this.effect.highCutoff);
		
        // The readout is lowCutoff divided by highCutoff, rounded to two decimals; for example,
        // 500/1000 gives "0.5", which the check below pads to "0.50".
        String qString = Float.toString((float)Round.round((this.effect.lowCutoff/this.effect.highCutoff), 2));
        int decimalIndex = qString.indexOf('.');
        // A dot in the second-to-last position means there is one decimal digit, so one zero is
        // appended; "0.25" is left unchanged.
        if (decimalIndex == (qString.length() - 2))
        {
            // add a zero
            qString = qString + "0";
        }
		qValueLabel.setText(qString);
		
		enabledCheckBox.setSelected(this.effect.linked);
		
		responseView.repaint();
	}
	
	// from EffectPanelInterface
	/**
	 * Enable, or disable all GUI controls for bandpass filter interaction.
	 *
	 *@param enabled A boolean indicating whether to enable or disbale
	 *			the controls.
	 */
	public void enableControls(boolean enabled)
	{
		// Only the interactive widgets change state here; the response graph and the ratio readout
		// are left as they are.
		slopeCombo.setEnabled(enabled);
		lowCutControl.enableControls(enabled);
		highCutControl.enableControls(enabled);
		enabledCheckBox.setEnabled(enabled);
	}	
	

}
