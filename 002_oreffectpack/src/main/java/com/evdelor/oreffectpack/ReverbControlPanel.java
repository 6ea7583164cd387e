/*
 * Builds the reverb editor: a response graph, three band rows of frequency field plus slider,
 * three gain columns of field plus vertical slider, and a bandwidth slider under the
 * BandLabelPanel2 view. The panel is the action, focus and change listener for all of these
 * controls. It finds the band by comparing the event source against its arrays, so index i is the
 * band number handed to reverbPanel.reverb. Slider drags and Enter in a field apply values with
 * false, while leaving a field or band slider commits with true. Every path that sets a value,
 * except a slider losing focus, then calls reverbPanel.updateData(). Key bindings send arrow and
 * page keys to separate step actions that read the same arrays.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
final class ReverbControlPanel extends JPanel implements ActionListener, FocusListener, ChangeListener
{

	
	/**
	 * Its reverb field is the model every handler writes to; it is also registered for the mouse
	 * events of the controls and the document events of the fields.
	 */
	final ReverbPanel reverbPanel;

	/**
	 * The graph at top-left and the view above the bandwidth slider; both are built from
	 * reverbPanel and reverb.
	 */
	ResponseGraphPanel curveView;
	BandLabelPanel2 envelopeView;
	
	/**
	 * Band-indexed arrays of length 3. They are package-private because the step actions find the
	 * focused field through them and read the matching slider's value.
	 */
	JTextField[] frequencyFields;
	JSlider[] frequencySliders;
	JTextField[] gainFields;
	JSlider[] gainSliders;
	/**
	 * Not tied to a band; focusLost and stateChanged handle it before their band loops.
	 */
	JSlider delaySlider;

	
	/**
	 * Fills a 2x2 grid: graph top-left, frequency rows bottom-left, gain columns top-right,
	 * bandwidth area bottom-right. Each layout has one GridBagConstraints that is mutated and
	 * reused, and setConstraints takes a copy of it. Each component therefore gets whatever values
	 * earlier steps left behind, and reordering the assignments changes the layout.
	 */
	public ReverbControlPanel(ReverbPanel reverbPanelIn, Reverb reverb)
	{
		super();
		
		reverbPanel = reverbPanelIn;
		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		setLayout(gbl);
		
		curveView = new ResponseGraphPanel(reverbPanelIn, reverb);
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The graph row gets weighty 1 and the frequency row below is later set to 0, so the graph
		// absorbs extra height in the left column.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets.top = 5;
		gbc.insets.left = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets.top = 5;
		gbl.setConstraints(curveView, gbc);
		add(curveView);

		
		// Frequency panel.
		JPanel frequencyPanel = new JPanel();
		GridBagLayout gblFrequencyPanel = new GridBagLayout();
		GridBagConstraints gbcFrequencyPanel = new GridBagConstraints();
		frequencyPanel.setLayout(gblFrequencyPanel);
		
		// Three bands; the loops here and in every handler assume this length.
		frequencyFields = new JTextField[3];
		frequencySliders = new JSlider[3];
		gainFields = new JTextField[3];
		gainSliders = new JSlider[3];
		
		// Real labels for the bottom slider only; the keys are positions in Hz on the 20–20000
		// range.
		Hashtable<Integer, SliderLabel> frequencySliderLabels = new Hashtable<>();
		frequencySliderLabels.put(20, new SliderLabel("20 Hz"));
		frequencySliderLabels.put(5000, new SliderLabel("5k"));
		frequencySliderLabels.put(10000, new SliderLabel("10k"));
		frequencySliderLabels.put(15000, new SliderLabel("15k"));
		frequencySliderLabels.put(20000, new SliderLabel("20k"));
		// Whitespace-only labels for the upper two sliders, so they reserve label height like the
		// bottom slider while showing no text.
		Hashtable<Integer, SliderLabel> frequencySliderLabelsBlank = new Hashtable<>();
		frequencySliderLabelsBlank.put(0, new SliderLabel("         "));
		frequencySliderLabelsBlank.put(5000, new SliderLabel("          "));
		frequencySliderLabelsBlank.put(10000, new SliderLabel("           "));
		frequencySliderLabelsBlank.put(15000, new SliderLabel("           "));
		frequencySliderLabelsBlank.put(20000, new SliderLabel("           "));

		
		// Row i puts field i in column 0 and slider i in column 1. gridy stays at its default, so
		// row placement is left to GridBagLayout's relative positioning.
		for(int i=0; i<3; i++)
		{
			frequencyFields[i] = new JTextField(6);
			// Enter goes to actionPerformed and leaving the field goes to focusLost; document and
			// mouse events go to reverbPanel.
			frequencyFields[i].addActionListener(this);
			frequencyFields[i].addFocusListener(this);
			frequencyFields[i].addMouseListener(reverbPanelIn);
			// Tooltip text is looked up in reverb.languageStrings by a key string; the slider
			// below uses the same key.
			frequencyFields[i].setToolTipText(reverb.languageStrings.get
					(new ObfuscatedString(new long[] {6833735390384095663L, -7597425692148492967L,
							5602971149465726011L, 662699810737003010L, 3941744227475514775L}).toString()));
			frequencyFields[i].getDocument().addDocumentListener(reverbPanelIn);
			gbcFrequencyPanel.gridx = 0;
			gbcFrequencyPanel.weightx = 0.0;
			gbcFrequencyPanel.insets.left = 5;
			// insets.top is never reset in this loop, so row 0 gets 0 and rows 1 and 2 get 5, for
			// both field and slider.
			if(i>0)
				gbcFrequencyPanel.insets.top = 5;
			gbcFrequencyPanel.anchor = GridBagConstraints.NORTHWEST;
			gbcFrequencyPanel.fill = GridBagConstraints.HORIZONTAL;
			gblFrequencyPanel.setConstraints(frequencyFields[i], gbcFrequencyPanel);
			frequencyPanel.add(frequencyFields[i]);
			
			// Range 20–20000 Hz with an initial 60. The step actions clamp to the same bounds, and
			// the field checks accept the same bounds.
			frequencySliders[i] = new JSlider(JSlider.HORIZONTAL, 20, 20000, 60);
			frequencySliders[i].setMajorTickSpacing(5000);
			frequencySliders[i].setMinorTickSpacing(1000);
			if(i != 2)
				frequencySliders[i].setLabelTable(frequencySliderLabelsBlank);
			else
				frequencySliders[2].setLabelTable(frequencySliderLabels);
			frequencySliders[i].addChangeListener(this);
			frequencySliders[i].addFocusListener(this);
			frequencySliders[i].setToolTipText(reverb.languageStrings.get
					(new ObfuscatedString(new long[] {6833735390384095663L, -7597425692148492967L,
							5602971149465726011L, 662699810737003010L, 3941744227475514775L}).toString()));
			frequencySliders[i].setPaintLabels(true);
			frequencySliders[i].addMouseListener(reverbPanelIn);
			gbcFrequencyPanel.gridx = 1;
			gbcFrequencyPanel.weightx = 1.0;
			gblFrequencyPanel.setConstraints(frequencySliders[i], gbcFrequencyPanel);
			frequencyPanel.add(frequencySliders[i]);
		}
		// Only the bottom slider paints ticks; labels were already switched on for all three
		// inside the loop.
		frequencySliders[2].setPaintTicks(true);
		frequencySliders[2].setPaintLabels(true);
		
		// Keeps gridx 0, weightx 1, fill BOTH and the insets from the graph; only the row and
		// vertical weight change, and a bottom inset is added.
		gbc.gridy = 1;
		gbc.weighty = 0.0;
		gbc.insets.bottom = 5;
		gbl.setConstraints(frequencyPanel, gbc);
		add(frequencyPanel);
		
		// Gain panel.
		JPanel gainPanel = new JPanel();
		GridBagLayout gblGainPanel = new GridBagLayout();
		GridBagConstraints gbcGainPanel = new GridBagConstraints();
		gainPanel.setLayout(gblGainPanel);
		
		// Keys are in slider units of tenths of a dB: -200 is -20 dB and 100 is 10 dB.
		Hashtable<Integer, SliderLabel> gainSliderLabels = new Hashtable<>();
		gainSliderLabels.put(-200, new SliderLabel("-20 dB"));
		gainSliderLabels.put(-100, new SliderLabel("-10 dB"));
		gainSliderLabels.put(0, new SliderLabel("0 dB"));
		gainSliderLabels.put(100, new SliderLabel("10 dB"));
		gainSliderLabels.put(200, new SliderLabel("20 dB"));

		
		for(int i=0; i<3; i++)
		{
			gainFields[i] = new JTextField(6);
			gainFields[i].addActionListener(this);
			gainFields[i].addFocusListener(this);
			gainFields[i].addMouseListener(reverbPanelIn);
			gainFields[i].setToolTipText(reverb.languageStrings.get
					(new ObfuscatedString(new long[] {-4709841158968252721L, -7661130978586921771L,
							-6175780443656354595L, 6212977173658965442L, 5639119596912434703L}).toString()));
			gainFields[i].getDocument().addDocumentListener(reverbPanelIn);
			// Column i holds field i above slider i, so each gain column matches its band index.
			gbcGainPanel.gridx = i;
			gbcGainPanel.gridy = 0;
			gbcGainPanel.weightx = 0.0;
			gbcGainPanel.weighty = 0.0;
			gbcGainPanel.anchor = GridBagConstraints.NORTHWEST;
			gbcGainPanel.fill = GridBagConstraints.HORIZONTAL;
			gbcGainPanel.insets.top = 0;
			// insets.left stays 5 from column 1 onward, including the spacer.
			if(i>0)
				gbcGainPanel.insets.left = 5;
			gblGainPanel.setConstraints(gainFields[i], gbcGainPanel);
			gainPanel.add(gainFields[i]);
			
			// Gain sliders work in tenths of a decibel.
			gainSliders[i] = new JSlider(JSlider.VERTICAL, -200, 200, 0);
			// Major ticks every 10 dB and minor ticks every 2 dB.
			gainSliders[i].setMajorTickSpacing(100);
			gainSliders[i].setMinorTickSpacing(20);
			gainSliders[i].setLabelTable(gainSliderLabels);
			gainSliders[i].addChangeListener(this);
			gainSliders[i].addFocusListener(this);
			gainSliders[i].addMouseListener(reverbPanelIn);
			gainSliders[i].setToolTipText(reverb.languageStrings.get
					(new ObfuscatedString(new long[] {-4709841158968252721L, -7661130978586921771L,
							-6175780443656354595L, 6212977173658965442L, 5639119596912434703L}).toString()));
			// The slider reuses the field's constraints with row 1, vertical weight and BOTH fill;
			// the top of the loop resets these for the next field.
			gbcGainPanel.gridy = 1;
			gbcGainPanel.weighty = 1.0;
			gbcGainPanel.fill = GridBagConstraints.BOTH;
			gbcGainPanel.insets.top = 5;
			gblGainPanel.setConstraints(gainSliders[i], gbcGainPanel);
			gainPanel.add(gainSliders[i]);
		}
		// Only the rightmost gain slider paints ticks and the dB labels.
		gainSliders[2].setPaintTicks(true);
		gainSliders[2].setPaintLabels(true);
		
		// An empty column 3 with weightx 1 takes up extra width so the gain columns stay packed to
		// the left. It inherits row 1, BOTH fill and the insets from the last slider.
		JPanel gainSpacer = new JPanel();
		gbcGainPanel.gridx = 3;
		gbcGainPanel.weightx = 1.0;
		gblGainPanel.setConstraints(gainSpacer, gbcGainPanel);
		gainPanel.add(gainSpacer);
		
		// Top-right cell; weightx 0 keeps the gain area at its preferred width while the graph
		// column grows.
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.insets.left = 5;
		gbc.insets.right = 5;
		gbc.insets.bottom = 0;
		gbl.setConstraints(gainPanel, gbc);
		add(gainPanel);
		
		
		
		// Delay panel.
		JPanel delayPanel = new JPanel();
		GridBagLayout gblDelayPanel = new GridBagLayout();
		GridBagConstraints gbcDelayPanel = new GridBagConstraints();
		delayPanel.setLayout(gblDelayPanel);
		
		// envelopeView takes the extra height of this area; the label-and-slider row below is
		// given weighty 0.
		envelopeView = new BandLabelPanel2(reverbPanelIn, reverb);
		gbcDelayPanel.gridx = 0;
		gbcDelayPanel.gridy = 0;
		gbcDelayPanel.weightx = 1.0;
		gbcDelayPanel.weighty = 1.0;
		gbcDelayPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcDelayPanel.fill = GridBagConstraints.BOTH;
		gblDelayPanel.setConstraints(envelopeView , gbcDelayPanel);
		delayPanel.add(envelopeView);
		
		JPanel delayPanelBottom = new JPanel();
		GridBagLayout gblDelayPanelBottom = new GridBagLayout();
		GridBagConstraints gbcDelayPanelBottom = new GridBagConstraints();
		delayPanelBottom.setLayout(gblDelayPanelBottom);
		JLabel bandwidthLabel = new JLabel(reverb.languageStrings.get
				(new ObfuscatedString(new long[] {6630997726784043785L, -6069841992756878616L,
						-4199594153920675713L}).toString()));
		gbcDelayPanelBottom.gridx = 0;
		gbcDelayPanelBottom.gridy = 0;
		gbcDelayPanelBottom.weightx = 0.0;
		gbcDelayPanelBottom.weighty = 1.0;
		gbcDelayPanelBottom.anchor = GridBagConstraints.NORTHWEST;
		gbcDelayPanelBottom.fill = GridBagConstraints.BOTH;
		gblDelayPanelBottom.setConstraints(bandwidthLabel, gbcDelayPanelBottom);
		delayPanelBottom.add(bandwidthLabel);
		
		Hashtable<Integer, SliderLabel> delaySliderLabels = new Hashtable<>();
		// The labels sit at the slider ends, 50 and 800, which correspond to bandwidths 800 and
		// 50.
		delaySliderLabels.put(50, new SliderLabel("  Min   "));
		delaySliderLabels.put(800, new SliderLabel("  Max   "));
		// The slider runs opposite to the bandwidth: bandwidth = 850 - slider value.
		delaySlider = new JSlider(JSlider.HORIZONTAL, 50, 800, 425);
		delaySlider.setMajorTickSpacing(50);
		delaySlider.setMinorTickSpacing(25);
		delaySlider.setPaintTicks(true);
		delaySlider.setPaintLabels(true);
		delaySlider.setLabelTable(delaySliderLabels);
		delaySlider.setToolTipText(reverb.languageStrings.get
				(new ObfuscatedString(new long[] {-8137726564088673720L, 4143346072877988779L,
						4935006391202885330L, 1791350376879245912L, -6707242971905847891L,
						8460968335091209820L}).toString()));
		// Reacts to drags in stateChanged and to losing focus in focusLost, as the band sliders
		// do.
		delaySlider.addChangeListener(this);
		delaySlider.addFocusListener(this);
		delaySlider.addMouseListener(reverbPanelIn);
		gbcDelayPanelBottom.gridx = 1;
		gbcDelayPanelBottom.weightx = 1.0;
		gblDelayPanelBottom.setConstraints(delaySlider, gbcDelayPanelBottom);
		delayPanelBottom.add(delaySlider);
		
		gbcDelayPanel.gridy = 1;
		gbcDelayPanel.weighty = 0.0;
		gblDelayPanel.setConstraints(delayPanelBottom, gbcDelayPanel);
		delayPanel.add(delayPanelBottom);
		
		// Bottom-right cell: gridx 1, weightx 0 and insets.left 5 carry over from the gain panel,
		// and the bottom inset goes back to 5.
		gbc.gridy = 1;
		gbc.weighty = 0.0;
		gbc.insets.right = 5;
		gbc.insets.bottom = 5;
		gbl.setConstraints(delayPanel, gbc);
		add(delayPanel);
		
		
		
		// Input Map modifications
		FineDecreaseAction fineDecreaseAction = new FineDecreaseAction(this);
		FineIncreaseAction fineIncreaseAction = new FineIncreaseAction(this);
		CoarseDecreaseAction coarseDecreaseAction = new CoarseDecreaseAction(this);
		CoarseIncreaseAction coarseIncreaseAction = new CoarseIncreaseAction(this);
		GainDecreaseAction gainDecreaseAction = new GainDecreaseAction(this);
		FineIncreaseAction2 fineIncreaseAction2 = new FineIncreaseAction2(this);
		CoarseDecreaseAction2 coarseDecreaseAction2 = new CoarseDecreaseAction2(this);
		CoarseIncreaseAction2 coarseIncreaseAction2 = new CoarseIncreaseAction2(this);
		
		// Each binding pairs an input-map entry with an action-map entry under the same key
		// string, so both strings must be equal for the key to reach its action. WHEN_FOCUSED
		// limits the bindings to the field that has focus.
		for(int i = 0; i < 3; ++i)
		{
			// Frequency fields: Down and Up step by 1 Hz, and Page Down and Page Up step by 1000
			// Hz.
			frequencyFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
					new ObfuscatedString(new long[] {-2536706265681023650L, -226430614924279848L,
							4067090462614064425L}).toString());
			frequencyFields[i].getActionMap().put(new ObfuscatedString(new long[] {-2536706265681023650L,
					-226430614924279848L, 4067090462614064425L}).toString(), fineDecreaseAction);
			
			frequencyFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
					new ObfuscatedString(new long[] {231081545481810435L, 602011281861788570L,
							-6292608821273636189L}).toString());
			frequencyFields[i].getActionMap().put(new ObfuscatedString(new long[] {231081545481810435L,
					602011281861788570L, -6292608821273636189L}).toString(), fineIncreaseAction);
			
			frequencyFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
					new ObfuscatedString(new long[] {-5916961314840067566L, 3525748384189662335L,
							2090770551896039436L, 1592103388211422713L}).toString());
			frequencyFields[i].getActionMap().put(new ObfuscatedString(new long[] {-5916961314840067566L,
					3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), coarseDecreaseAction);
			
			frequencyFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
					new ObfuscatedString(new long[] {-7573659406924640919L, -4653243462272378346L,
							-1681099622954237788L}).toString());
			frequencyFields[i].getActionMap().put(new ObfuscatedString(new long[] {-7573659406924640919L,
					-4653243462272378346L, -1681099622954237788L}).toString(), coarseIncreaseAction);
			
			// Gain fields reuse the same four key strings but map them to gain actions; Down
			// lowers the gain by 0.1 dB.
			gainFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
					new ObfuscatedString(new long[] {-2536706265681023650L, -226430614924279848L,
							4067090462614064425L}).toString());
			gainFields[i].getActionMap().put(new ObfuscatedString(new long[] {-2536706265681023650L,
					-226430614924279848L, 4067090462614064425L}).toString(), gainDecreaseAction);
			
			gainFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
					new ObfuscatedString(new long[] {231081545481810435L, 602011281861788570L,
							-6292608821273636189L}).toString());
			gainFields[i].getActionMap().put(new ObfuscatedString(new long[] {231081545481810435L,
					602011281861788570L, -6292608821273636189L}).toString(), fineIncreaseAction2);
			
			gainFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
					new ObfuscatedString(new long[] {-5916961314840067566L, 3525748384189662335L,
							2090770551896039436L, 1592103388211422713L}).toString());
			gainFields[i].getActionMap().put(new ObfuscatedString(new long[] {-5916961314840067566L,
					3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), coarseDecreaseAction2);
			
			gainFields[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
					new ObfuscatedString(new long[] {-7573659406924640919L, -4653243462272378346L,
							-1681099622954237788L}).toString());
			gainFields[i].getActionMap().put(new ObfuscatedString(new long[] {-7573659406924640919L,
					-4653243462272378346L, -1681099622954237788L}).toString(), coarseIncreaseAction2);
		}
	}
	
	
	/**
	 * Handles Enter in a field. A value that is out of range or unparseable is not applied; focus
	 * moves to the band's slider instead. The field's focusLost then shows the error and takes
	 * focus back. A valid value is applied with false.
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		for(int i=0; i<3; i++)
		{
			if(actionEvent.getSource() == gainFields[i])
			{
				try
				{
					// Float.parseFloat accepts surrounding whitespace and forms such as 1e1 or 3f;
					// any other text throws NumberFormatException.
					final float decibels = Float.parseFloat(gainFields[i].getText());
					
					// The negated range also rejects NaN, for which both comparisons are false.
					// Example: 20 passes, while 20.5 and -21 fail.
					if(!(decibels >= -20.0f && decibels <= 20.0f))
					{
						gainSliders[i].grabFocus();
						return;
					}
					
					reverbPanel.reverb.setBandGain(decibels, i, false);
					reverbPanel.updateData();
				}
				catch(final NumberFormatException nfe)
				{
					gainSliders[i].grabFocus();
				}
				
				// Stop after the matching source, since no other element can be it.
				return;
			}
			else if(actionEvent.getSource() == frequencyFields[i])
			{
				try
				{
					final float frequencyHz = Float.parseFloat(frequencyFields[i].getText());
					
					// The same NaN-proof check; Infinity fails the upper bound.
					if(!(frequencyHz >= 20.0f && frequencyHz <= 20000.0f))
					{
						frequencySliders[i].grabFocus();
						return;
					}
					
					reverbPanel.reverb.setBandFrequency(frequencyHz, i, false);
					reverbPanel.updateData();
				}
				catch(final NumberFormatException nfe)
				{
					frequencySliders[i].grabFocus();
				}
				
				return;
			}
		}
	}

	
	/**
	 * Nothing happens on focus gain; the method exists because FocusListener requires it.
	 */
	@Override
	public void focusGained(final FocusEvent focusEvent)
	{
	}
	

	/**
	 * Leaving a control commits its value. Fields are parsed again here, so typing and then
	 * tabbing away commits without pressing Enter.
	 */
	@Override
	public void focusLost(final FocusEvent focusEvent)
	{
		if(focusEvent.getSource() == delaySlider)
		{
			// The bandwidth is applied with false here, as while dragging. Example: a slider at
			// 600 sets 250.
			reverbPanel.reverb.setBandwidth(850.0f - delaySlider.getValue(), false);
			reverbPanel.updateData();
			return;
		}
		
		for(int i=0; i<3; i++)
		{
			if(focusEvent.getSource() == gainFields[i])
			{
				try
				{
					final float decibels = Float.parseFloat(gainFields[i].getText());
					
					// Out of range: the message joins a language string, the lower bound, another
					// language string and the upper bound. Focus then returns to the field and
					// updateData() runs without any value being set.
					if(!(decibels >= -20.0f && decibels <= 20.0f))
					{
						JOptionPane.showMessageDialog(this, reverbPanel.reverb.languageStrings.get
								(new ObfuscatedString(new long[] {257312679122593613L, 7936489067468602544L,
										6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " -20 "
									+ reverbPanel.reverb.languageStrings.get
									(new ObfuscatedString(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) 
									+ " 20", reverbPanel.reverb.languageStrings.get
								(new ObfuscatedString(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
								JOptionPane.ERROR_MESSAGE);
						gainFields[i].grabFocus();
						reverbPanel.updateData();
						return;
					}
					
					// A valid gain is committed with true; for example, "-3.5" sets -3.5 dB on
					// band i.
					reverbPanel.reverb.setBandGain(decibels, i, true);
					reverbPanel.updateData();
				}
				catch(final NumberFormatException nfe)
				{
					JOptionPane.showMessageDialog(this, reverbPanel.reverb.languageStrings.get
							(new ObfuscatedString(new long[] {-8815990025439667567L, 3236633105094173803L,
									-4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
							reverbPanel.reverb.languageStrings.get
							(new ObfuscatedString(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					gainFields[i].grabFocus();
					reverbPanel.updateData();
				}
				
				return;
			}
			else if(focusEvent.getSource() == frequencyFields[i])
			{
				try
				{
					final float frequencyHz = Float.parseFloat(frequencyFields[i].getText());
					
					if(!(frequencyHz >= 20.0f && frequencyHz <= 20000.0f))
					{
						JOptionPane.showMessageDialog(this, reverbPanel.reverb.languageStrings.get
								(new ObfuscatedString(new long[] {257312679122593613L, 7936489067468602544L,
										6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 20 "
										+ reverbPanel.reverb.languageStrings.get
										(new ObfuscatedString(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) 
										+ " 20000", reverbPanel.reverb.languageStrings.get
								(new ObfuscatedString(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
								JOptionPane.ERROR_MESSAGE);
						frequencyFields[i].grabFocus();
						reverbPanel.updateData();
						return;
					}
					
					// Committed as typed, which keeps fractional Hz that the integer slider cannot
					// hold.
					reverbPanel.reverb.setBandFrequency(frequencyHz, i, true);
					reverbPanel.updateData();
				}
				catch(final NumberFormatException nfe)
				{
					JOptionPane.showMessageDialog(this, reverbPanel.reverb.languageStrings.get
							(new ObfuscatedString(new long[] {-8815990025439667567L, 3236633105094173803L,
									-4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
							reverbPanel.reverb.languageStrings.get
							(new ObfuscatedString(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
							JOptionPane.ERROR_MESSAGE);
					frequencyFields[i].grabFocus();
					reverbPanel.updateData();
				}
				
				return;
			}
			else if(focusEvent.getSource() == frequencySliders[i])
			{
				// Commits with true, the reverb's own value while the slider still sits at it.
				// updateData() is not called on this path.
				reverbPanel.reverb.setBandFrequency(frequencySliders[i].getValue() == (int) reverbPanel.reverb.getBandFrequency(i)
						? reverbPanel.reverb.getBandFrequency(i) : frequencySliders[i].getValue(), i, true);
				return;
			}
			else if(focusEvent.getSource() == gainSliders[i])
			{
				// Gain is stored in dB but the slider holds tenths, so the check rounds gain×10.
				// Example: gain 3.27 gives 33, and with the slider still at 33 the exact 3.27 is
				// committed rather than 3.3. A slider at 40 commits 4.0.
				reverbPanel.reverb.setBandGain(gainSliders[i].getValue() == Math.round(reverbPanel.reverb.getBandGain(i) * 10.0f)
						? reverbPanel.reverb.getBandGain(i) : gainSliders[i].getValue() / 10.0f, i, true);
				return;
			}
		}
	}
	
	
	/**
	 * Forwards slider movement as it happens, with false, but only from a slider that has focus.
	 * Value changes on an unfocused slider, such as setValue calls from code, are ignored.
	 */
	@Override
	public void stateChanged(final ChangeEvent changeEvent)
	{
		if(changeEvent.getSource() == delaySlider)
		{
			if(delaySlider.hasFocus())
			{
				reverbPanel.reverb.setBandwidth(850.0f - delaySlider.getValue(), false);
				reverbPanel.updateData();
			}
			return;
		}
		
		for(int i=0; i<3; i++)
		{
			if(changeEvent.getSource() == gainSliders[i])
			{
				if(gainSliders[i].hasFocus())
				{
					// Example: a slider at -35 sets -3.5 dB.
					reverbPanel.reverb.setBandGain(gainSliders[i].getValue() / 10.0f, i, false);
					reverbPanel.updateData();
				}
				return;
			}
			else if(changeEvent.getSource() == frequencySliders[i])
			{
				if(frequencySliders[i].hasFocus())
				{
					// The integer slider value is passed directly as Hz.
					reverbPanel.reverb.setBandFrequency(frequencySliders[i].getValue(), i, false);
					reverbPanel.updateData();
				}
				return;
			}
		}
	}
	
}
