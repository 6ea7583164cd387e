/*
 * Builds the two-tab Swing editor for a Wah effect, where each of ten parameters has a text field
 * beside a slider, and a right-click popup switches automation for that parameter on or off. Edits
 * flow from the controls into the Wah setters, and updateData then rewrites every field and slider
 * from the effect's public fields. While it does so it sets suppressUpdates, so its own writes are
 * not taken as user typing. A slider drag sends each value with false, and the slider's focus loss
 * resends it with true. A field commits on Enter, on focus loss or, when Version.NEXT_VERSION is
 * set, 800 ms after a keystroke, through a scheduler that exists only between ancestorAdded and
 * ancestorRemoved.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The panel registers itself as the action, focus, mouse, change and document listener of every
 * control it creates, so each handler tells the controls apart by comparing the event source with
 * the fields using ==. Adding a control therefore means adding a branch to every handler that
 * should react to it, plus a pair in updateData, enableControls and the FocusPolicy order.
 */
public class WahPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener,
											    AncestorListener, ChangeListener, DocumentListener
{
	/**
	 * The first tab holds position, pivot, range, resonance and offset. The second holds
	 * frequency, minimum and maximum frequency, and the two mix controls.
	 */
	JTabbedPane tabbedPane;
	
	/**
	 * Position, pivot, range and resonance fields show thousandths, 0 to 1000, of a 0..1 effect
	 * value. The offset field shows thousandths of a -1..1 value, so -1000 to 1000.
	 */
	JTextField positionField, pivotField, rangeField, resonanceField, offsetField;
	/**
	 * The frequency slider counts in tens: its 100..1100 range covers frequencies 1000..11000. The
	 * min and max frequency sliders carry the effect value unscaled, 0..1000.
	 */
	JSlider frequencySlider, minFrequencySlider, maxFrequencySlider;
	/**
	 * Frequency fields hold the effect value itself with no scaling. The frequency field accepts
	 * 1000..11000 and the other two accept 0..1000.
	 */
	JTextField frequencyField, minFrequencyField, maxFrequencyField;
	/**
	 * Values 0..1000 map to 0..1 by dividing by 1000. The offset slider instead runs 0..2000 and
	 * is shifted down by 1000 before dividing, so its midpoint 1000 means offset 0.
	 */
	JSlider positionSlider, pivotSlider, rangeSlider, resonanceSlider, offsetSlider;
	
	/**
	 * Mix fields and sliders work in hundredths: 0..100 on screen is 0..1 in the effect, so 40
	 * means 0.4.
	 */
	JTextField dryMixField, wetMixField;
	JSlider dryMixSlider, wetMixSlider;
    
    /**
     * One popup serves all twenty controls. Its two items act on whichever automation
     * showPopupMenu looked up last.
     */
    private JPopupMenu popupMenu;
    /**
     * Only one of the two items is visible at a time. showPopupMenu picks it from the automation's
     * current state, so the menu always offers the opposite of that state.
     */
    private JMenuItem enableAutomationItem, disableAutomationItem;
    /**
     * Written by showPopupMenu just before the menu appears and read by actionPerformed when an
     * item is chosen. It stays null until the first popup is shown.
     */
    private Automation automation;
    
    /**
     * Source of every displayed value and target of every edit. setEffect can replace it after
     * construction.
     */
    Wah effect;
    
    /**
     * True while updateData is writing to the controls. The document listeners check it, so text
     * written by code does not schedule a commit as if the user had typed it.
     */
    boolean suppressUpdates;
    /**
     * Holds a single-thread executor for delayed field commits. It is null until ancestorAdded
     * creates one, and scheduleApply drops edits while it is null.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Counts commit tasks handed to the scheduler. It rises once per keystroke-triggered schedule
     * and goes back to zero each time the panel is added to an ancestor.
     */
    int pendingEdits;
	
	/**
	 * Text is fetched through the parameter effect because this.effect is only assigned further
	 * down. Every initial slider value given here is overwritten by the updateData call at the
	 * end.
	 */
	public WahPanel(Wah effect, AudioFormat audioFormat)
	{
		// The outer layout holds just the tabbed pane, which fills the panel through the
		// constraints set further down.
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gbl);
		
		// The first tab uses a three-column grid: label in column 0, field in column 1, slider in
		// column 2, one row per parameter.
		JPanel mainPanel = new JPanel();
		GridBagLayout gbl2 = new GridBagLayout();
		GridBagConstraints gbc2 = new GridBagConstraints();
		mainPanel.setLayout(gbl2);
		
		// Position controls
		JLabel positionLabel = new JLabel(effect.getStrings().get(new ObfuscatedString(new long[] {
			3347123844744706372L, -5290455743821023792L, -6882327736318580349L }).toString()));
	// The single gbc2 object is mutated between components. GridBagLayout.setConstraints stores a
	// copy, so later changes do not reach controls already placed.
	gbc2.gridx = 0;
	gbc2.gridy = 0;
	gbc2.weightx = 0.0; 
	// weighty is never reset in gbc2, so all five rows of the first tab share any extra height
	// equally.
	gbc2.weighty = 1.0; 
	// Every cell is anchored top-left and stretched horizontally, so fields and sliders line up in
	// width within their columns.
	gbc2.anchor = GridBagConstraints.NORTHWEST;
	gbc2.fill = GridBagConstraints.HORIZONTAL;
		// The 5-pixel top inset stays set on gbc2 for the rest of the tab, which spaces every row,
		// not only the first.
		gbc2.insets.top = 5;
		gbl2.setConstraints(positionLabel, gbc2);
		mainPanel.add(positionLabel);
		
		// Six columns sizes the field for the longest typed value, such as -1000 in the offset
		// field.
		positionField = new JTextField(6);
	positionField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-5042977859518139286L, 5044174206927102132L, -5684778509756281511L }).toString()));
		// Enter goes to actionPerformed and leaving the field goes to focusLost. Mouse presses and
		// releases can open the automation popup, and typing reaches insertUpdate and removeUpdate
		// through the document listener.
		positionField.addActionListener(this);
		positionField.addFocusListener(this);
        positionField.addMouseListener(this);
        positionField.getDocument().addDocumentListener(this);
	// The 5-pixel left inset separates the field from its label. It also stays set for the slider
	// placed next, until the next row resets it to 0.
	gbc2.gridx = 1;
	gbc2.insets.left = 5;
		gbl2.setConstraints(positionField, gbc2);
		mainPanel.add(positionField);
		
		// One label table is shared by four sliders with the same 0..1000 scale. Its keys 0, 250,
		// 500, 750 and 1000 sit on the major ticks set below.
		Hashtable<Integer, SliderLabel> sliderSet1Labels = new Hashtable<Integer, SliderLabel>();
	sliderSet1Labels.put(new Integer(0), new SliderLabel(new ObfuscatedString(new long[] {
		-7643283670636099681L, -6423885070419999501L }).toString()));
	sliderSet1Labels.put(new Integer(250), new SliderLabel(new ObfuscatedString(new long[] {
		8810752410698489680L, 2280097039735125963L }).toString()));
	sliderSet1Labels.put(new Integer(500), new SliderLabel(new ObfuscatedString(new long[] {
		8820067805018282093L, 7913479806376835249L }).toString()));
	sliderSet1Labels.put(new Integer(750), new SliderLabel(new ObfuscatedString(new long[] {
		2107167958385566558L, -5871719233866929407L }).toString()));
	sliderSet1Labels.put(new Integer(1000), new SliderLabel(new ObfuscatedString(new long[] {
		-2688596464951493426L, -1424632448135221447L }).toString()));
		// The starting value 100 is only a placeholder. updateData at the end of the constructor
		// moves the slider to the effect's position.
		positionSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 1000, 100);
		// With minimum 0, major ticks fall on 0, 250, 500, 750 and 1000, matching the label keys.
		// Minor ticks add the midpoints 125, 375 and so on.
		positionSlider.setMajorTickSpacing(250);
		positionSlider.setMinorTickSpacing(125);
		positionSlider.setPaintTicks(true);
		positionSlider.setPaintLabels(true);
		// setPaintLabels alone would generate numeric labels. The custom table replaces them with
		// its own texts at the listed values.
		positionSlider.setLabelTable(sliderSet1Labels);
	// The slider uses the same string key as its field, so the field and the slider show the same
	// tooltip.
	positionSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-5042977859518139286L, 5044174206927102132L, -5684778509756281511L }).toString()));
		// Change events reach the effect only while this slider has focus, which keeps
		// updateData's setValue calls from echoing back.
		positionSlider.addChangeListener(this);
		positionSlider.addFocusListener(this);
        positionSlider.addMouseListener(this);
	gbc2.gridx = 2;
	// Only the slider column gets horizontal weight, so when the panel widens, labels and fields
	// keep their preferred width and sliders take the rest.
	gbc2.weightx = 1.0;
		gbl2.setConstraints(positionSlider, gbc2);
		mainPanel.add(positionSlider);
		
		// Pivot position controls
		JLabel pivotLabel = new JLabel(effect.getStrings().get(new ObfuscatedString(new long[] {
			5051987991401505545L, -4047218568694925783L, 5999885252991305767L, -929188693655244508L }).toString()));
	// A new row resets weightx and the left inset. Otherwise the label would inherit the previous
	// slider's weight 1.0 and its 5-pixel indent.
	gbc2.gridx = 0;
	gbc2.gridy = 1;
	gbc2.weightx = 0.0; 
	gbc2.insets.left = 0;
		gbl2.setConstraints(pivotLabel, gbc2);
		mainPanel.add(pivotLabel);
		
		// Same wiring as the position field. Pivot keeps the 0..1000 thousandths scale.
		pivotField = new JTextField(6);
	pivotField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-7888611159084137261L, 1908639791338114579L, -1951496949806494323L, 270441354959634811L }).toString()));
		pivotField.addActionListener(this);
		pivotField.addFocusListener(this);
        pivotField.addMouseListener(this);
        pivotField.getDocument().addDocumentListener(this);
	gbc2.gridx = 1;
	gbc2.insets.left = 5;
		gbl2.setConstraints(pivotField, gbc2);
		mainPanel.add(pivotField);
		
		// Shares sliderSet1Labels and the 0..1000 scale with position, so 250 on the slider means
		// pivot 0.25.
		pivotSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 1000, 100);
		pivotSlider.setMajorTickSpacing(250);
		pivotSlider.setMinorTickSpacing(125);
		pivotSlider.setPaintTicks(true);
		pivotSlider.setPaintLabels(true);
		pivotSlider.setLabelTable(sliderSet1Labels);
	    pivotSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-7888611159084137261L, 1908639791338114579L, -1951496949806494323L, 270441354959634811L }).toString()));
	    pivotSlider.addChangeListener(this);
	    pivotSlider.addFocusListener(this);
        pivotSlider.addMouseListener(this);
	gbc2.gridx = 2;
	gbc2.weightx = 1.0;
		gbl2.setConstraints(pivotSlider, gbc2);
		mainPanel.add(pivotSlider);
		
		// Range controls
		JLabel rangeLabel = new JLabel(effect.getStrings().get(new ObfuscatedString(new long[] {
			-144100215223211393L, -728534814238966204L, 3764829502443119817L }).toString()));
	// Row 2. The top inset is set again here, but it already holds 5 from row 0, so spacing does
	// not change.
	gbc2.gridx = 0;
	gbc2.gridy = 2;
	gbc2.weightx = 0.0; 
        gbc2.insets.top = 5;
	gbc2.insets.left = 0;
		gbl2.setConstraints(rangeLabel, gbc2);
		mainPanel.add(rangeLabel);
		
		// The range field follows the same 0..1000 thousandths scale and the same listener wiring
		// as the two above.
		rangeField = new JTextField(6);
	rangeField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		602940689984005770L, -4890847602097609215L, -860729965549378603L }).toString()));
		rangeField.addActionListener(this);
		rangeField.addFocusListener(this);
        rangeField.addMouseListener(this);
        rangeField.getDocument().addDocumentListener(this);
	gbc2.gridx = 1;
	gbc2.insets.left = 5;
		gbl2.setConstraints(rangeField, gbc2);
		mainPanel.add(rangeField);
		
		// Starts at 1000 (range 1.0) until updateData loads the effect's real range.
		rangeSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 1000, 1000);
		rangeSlider.setMajorTickSpacing(250);
		rangeSlider.setMinorTickSpacing(125);
		rangeSlider.setPaintTicks(true);
		rangeSlider.setPaintLabels(true);
		rangeSlider.setLabelTable(sliderSet1Labels);
	    rangeSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		602940689984005770L, -4890847602097609215L, -860729965549378603L }).toString()));
	    rangeSlider.addChangeListener(this);
	    rangeSlider.addFocusListener(this);
        rangeSlider.addMouseListener(this);
	gbc2.gridx = 2;
	gbc2.weightx = 1.0;
		gbl2.setConstraints(rangeSlider, gbc2);
		mainPanel.add(rangeSlider);
		
		// Resonance controls
		JLabel resonanceLabel = new JLabel(effect.getStrings().get(new ObfuscatedString(new long[] {
			-6155877011610168366L, -8741284861269907883L, -4990497380976005460L }).toString()));
	// Row 3 of the first tab. weightx and the left inset are reset for the label as on every row.
	gbc2.gridx = 0;
	gbc2.gridy = 3;
	gbc2.weightx = 0.0; 
	gbc2.insets.left = 0;
		gbl2.setConstraints(resonanceLabel, gbc2);
		mainPanel.add(resonanceLabel);
		
		// The resonance field accepts 0..1000 thousandths, checked in focusLost and
		// actionPerformed.
		resonanceField = new JTextField(6);
	resonanceField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-7371864068611330042L, 9037774300804895226L, -5529698263719354709L, 8714894485374404994L }).toString()));
		resonanceField.addActionListener(this);
		resonanceField.addFocusListener(this);
        resonanceField.addMouseListener(this);
        resonanceField.getDocument().addDocumentListener(this);
	gbc2.gridx = 1;
	gbc2.insets.left = 5;
		gbl2.setConstraints(resonanceField, gbc2);
		mainPanel.add(resonanceField);
		
		// Resonance slider on the shared 0..1000 scale, with a placeholder start of 1000 replaced
		// by updateData.
		resonanceSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 1000, 1000);
		resonanceSlider.setMajorTickSpacing(250);
		resonanceSlider.setMinorTickSpacing(125);
		resonanceSlider.setPaintTicks(true);
		resonanceSlider.setPaintLabels(true);
		resonanceSlider.setLabelTable(sliderSet1Labels);
	    resonanceSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-7371864068611330042L, 9037774300804895226L, -5529698263719354709L, 8714894485374404994L }).toString()));
	    resonanceSlider.addChangeListener(this);
	    resonanceSlider.addFocusListener(this);
        resonanceSlider.addMouseListener(this);
	gbc2.gridx = 2;
	gbc2.weightx = 1.0;
		gbl2.setConstraints(resonanceSlider, gbc2);
		mainPanel.add(resonanceSlider);
		
		// Offset controls
		JLabel offsetLabel = new JLabel(effect.getStrings().get(new ObfuscatedString(new long[] {
			-6924058273247531771L, -4808967602574906354L, -7749536094668565205L }).toString()));
	// Row 4, the last row of the first tab.
	gbc2.gridx = 0;
	gbc2.gridy = 4;
	gbc2.weightx = 0.0; 
	gbc2.insets.left = 0;
		gbl2.setConstraints(offsetLabel, gbc2);
		mainPanel.add(offsetLabel);
		
		// The offset field is the only first-tab field with negative values: text from -1000 to
		// 1000 becomes -1..1.
		offsetField = new JTextField(6);
	offsetField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		3386196692075100674L, 992818654006256814L, 1881214010196917370L }).toString()));
		offsetField.addActionListener(this);
		offsetField.addFocusListener(this);
        offsetField.addMouseListener(this);
        offsetField.getDocument().addDocumentListener(this);
	gbc2.gridx = 1;
	gbc2.insets.left = 5;
		gbl2.setConstraints(offsetField, gbc2);
		mainPanel.add(offsetField);
		
		// Offset labels use keys 0..2000 because the slider stores offset*1000+1000. Key 0 stands
		// for offset -1, 1000 for 0 and 2000 for +1.
		Hashtable<Integer, SliderLabel> sliderSet2Labels = new Hashtable<Integer, SliderLabel>();
	sliderSet2Labels.put(new Integer(0), new SliderLabel(new ObfuscatedString(new long[] {
		8678964173553717521L, 2416953774283797152L }).toString()));
	sliderSet2Labels.put(new Integer(500), new SliderLabel(new ObfuscatedString(new long[] {
		2513158237845146886L, 7915616315817223864L }).toString()));
	sliderSet2Labels.put(new Integer(1000), new SliderLabel(new ObfuscatedString(new long[] {
		4530492939233043415L, -2068661874323311763L }).toString()));
	sliderSet2Labels.put(new Integer(1500), new SliderLabel(new ObfuscatedString(new long[] {
		-8489789440305643578L, -6141932065751883346L }).toString()));
	sliderSet2Labels.put(new Integer(2000), new SliderLabel(new ObfuscatedString(new long[] {
		9070344530132876142L, -7803463751146135199L }).toString()));
	    // Initial value 1000 is offset 0. For example, slider 1500 becomes (1500-1000)/1000 = 0.5
	    // in stateChanged.
	    offsetSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 2000, 1000);
	    // Major ticks every 1000 give 0, 1000 and 2000. The labels at 500 and 1500 sit on the
	    // minor ticks.
	    offsetSlider.setMajorTickSpacing(1000);
	    offsetSlider.setMinorTickSpacing(500);
	    offsetSlider.setPaintTicks(true);
	    offsetSlider.setPaintLabels(true);
	    offsetSlider.setLabelTable(sliderSet2Labels);
	    offsetSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		3386196692075100674L, 992818654006256814L, 1881214010196917370L }).toString()));
	    offsetSlider.addChangeListener(this);
	    offsetSlider.addFocusListener(this);
        offsetSlider.addMouseListener(this);
	gbc2.gridx = 2;
	gbc2.weightx = 1.0;
		gbl2.setConstraints(offsetSlider, gbc2);
		mainPanel.add(offsetSlider);
		
		
		// Create the second tab's panel
		JPanel mainPanel2 = new JPanel();
		// The second tab uses the same three-column arrangement as the first: label, field and
		// slider.
		GridBagLayout gbl3 = new GridBagLayout();
		GridBagConstraints gbc3 = new GridBagConstraints();
		mainPanel2.setLayout(gbl3);
		
		// Frequency controls
		JLabel frequencyLabel = new JLabel(effect.getStrings().get(new ObfuscatedString(new long[] {
			-2016461197153693464L, 7300864188428138506L, -2556081254703234158L }).toString()));
	gbc3.gridx = 0;
	gbc3.gridy = 0;
	gbc3.weightx = 0.0; 
        // weighty 1.0 applies to the frequency, minimum and maximum rows. It is set to 0 from the
        // dry mix row on.
        gbc3.weighty = 1.0; 
	gbc3.fill = GridBagConstraints.HORIZONTAL;
	gbc3.anchor = GridBagConstraints.NORTHWEST;
        gbc3.insets.top = 5;
		gbl3.setConstraints(frequencyLabel, gbc3);
		mainPanel2.add(frequencyLabel);
		
		// The frequency field holds the effect frequency unscaled, 1000..11000, while its slider
		// works in tens.
		frequencyField = new JTextField(6);
	frequencyField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-5306834852328005480L, 3591557449146287892L, -3439697782190071651L, 3288253066261548527L }).toString()));
		frequencyField.addActionListener(this);
		frequencyField.addFocusListener(this);
        frequencyField.addMouseListener(this);
        frequencyField.getDocument().addDocumentListener(this);
	gbc3.gridx = 1;
	gbc3.insets.left = 5;
		gbl3.setConstraints(frequencyField, gbc3);
		mainPanel2.add(frequencyField);
		
		// Keys are slider values and the texts are the frequency divided by 1000. For example, key
		// 300 is frequency 3000 (300*10 in stateChanged), labelled 3, and key 100 is labelled 1k.
		Hashtable<Integer, SliderLabel> sliderSet3Labels = new Hashtable<Integer, SliderLabel>();
	sliderSet3Labels.put(new Integer(100), new SliderLabel("1k"));
	sliderSet3Labels.put(new Integer(300), new SliderLabel("3"));
	sliderSet3Labels.put(new Integer(500), new SliderLabel("5"));
	sliderSet3Labels.put(new Integer(700), new SliderLabel("7"));
	sliderSet3Labels.put(new Integer(900), new SliderLabel("9"));
	sliderSet3Labels.put(new Integer(1100), new SliderLabel("11"));
	    // Range 100..1100 times 10 gives 1000..11000, matching the range check on the frequency
	    // field. The start value 500 is replaced by updateData.
	    frequencySlider = new JSlider(SwingConstants.HORIZONTAL, 100, 1100, 500);
	    // Ticks count from the minimum 100, so major ticks land on 100, 300, ... 1100, exactly the
	    // label keys.
	    frequencySlider.setMajorTickSpacing(200);
	    frequencySlider.setMinorTickSpacing(100);
	    frequencySlider.setPaintTicks(true);
	    frequencySlider.setPaintLabels(true);
	    frequencySlider.setLabelTable(sliderSet3Labels);
	    frequencySlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-5306834852328005480L, 3591557449146287892L, -3439697782190071651L, 3288253066261548527L }).toString()));
	    frequencySlider.addChangeListener(this);
	    frequencySlider.addFocusListener(this);
        frequencySlider.addMouseListener(this);
	gbc3.gridx = 2;
	gbc3.weightx = 1.0;
		gbl3.setConstraints(frequencySlider, gbc3);
		mainPanel2.add(frequencySlider);
		
		// Minimum frequency controls
		JLabel minFrequencyLabel = new JLabel(effect.getStrings().get(new ObfuscatedString(new long[] {
			4927403196288636923L, -828760917690527502L, -3302452147744705353L }).toString()));
	gbc3.gridx = 0;
	gbc3.gridy = 1;
	gbc3.weightx = 0.0;
	gbc3.insets.left = 0;
		gbl3.setConstraints(minFrequencyLabel, gbc3);
		mainPanel2.add(minFrequencyLabel);
		
		// The minimum frequency field takes 0..1000 with no scaling.
		minFrequencyField = new JTextField(6);
	minFrequencyField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		2487355623964930160L, -5480213009903737492L, 4224820875386536920L, -5263704220785345960L }).toString()));
		minFrequencyField.addActionListener(this);
		minFrequencyField.addFocusListener(this);
        minFrequencyField.addMouseListener(this);
        minFrequencyField.getDocument().addDocumentListener(this);
	gbc3.gridx = 1;
	gbc3.insets.left = 5;
		gbl3.setConstraints(minFrequencyField, gbc3);
		mainPanel2.add(minFrequencyField);
		
		// The label table for the minimum-frequency slider has keys every 250 from 0 to 1000,
		// matching its major ticks.
		Hashtable<Integer, SliderLabel> sliderSet4Labels = new Hashtable<Integer, SliderLabel>();
	sliderSet4Labels.put(new Integer(0), new SliderLabel(new ObfuscatedString(new long[] {
		-4544194288686804630L, 6998032577080907268L }).toString()));
	sliderSet4Labels.put(new Integer(250), new SliderLabel(new ObfuscatedString(new long[] {
		-1172131255449526955L, 2443673130487400152L }).toString()));
	sliderSet4Labels.put(new Integer(500), new SliderLabel(new ObfuscatedString(new long[] {
		-8543000400826495282L, -9166323665853402409L }).toString()));
	sliderSet4Labels.put(new Integer(750), new SliderLabel(new ObfuscatedString(new long[] {
		-1323967284038535147L, 1086232497290878148L }).toString()));
	sliderSet4Labels.put(new Integer(1000), new SliderLabel(new ObfuscatedString(new long[] {
		8677588867137956093L, -5693572392013904L }).toString()));
	    // The slider value is passed straight to setMinFrequency with no scaling.
	    minFrequencySlider = new JSlider(SwingConstants.HORIZONTAL, 0, 1000, 500);
	    minFrequencySlider.setMajorTickSpacing(250);
	    minFrequencySlider.setMinorTickSpacing(125);
	    minFrequencySlider.setPaintTicks(true);
	    minFrequencySlider.setPaintLabels(true);
	    minFrequencySlider.setLabelTable(sliderSet4Labels);
	    minFrequencySlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		2487355623964930160L, -5480213009903737492L, 4224820875386536920L, -5263704220785345960L }).toString()));
	    minFrequencySlider.addChangeListener(this);
	    minFrequencySlider.addFocusListener(this);
        minFrequencySlider.addMouseListener(this);
	gbc3.gridx = 2;
	gbc3.weightx = 1.0;
		gbl3.setConstraints(minFrequencySlider, gbc3);
		mainPanel2.add(minFrequencySlider);
		
		// Maximum frequency controls
		JLabel maxFrequencyLabel = new JLabel(effect.getStrings().get(new ObfuscatedString(new long[] {
			-19146473264615630L, -6489319492217190187L, -2078020756527762523L, 682177882082241528L }).toString()));
	gbc3.gridx = 0;
	gbc3.gridy = 2;
	gbc3.weightx = 0.0; 
	gbc3.insets.left = 0;
		gbl3.setConstraints(maxFrequencyLabel, gbc3);
		mainPanel2.add(maxFrequencyLabel);
		
		// The maximum frequency field uses the same unscaled 0..1000 range as the minimum.
		this.maxFrequencyField = new JTextField(6);
	maxFrequencyField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-4888169798868455992L, 1980256876371184715L, -4227139360022613027L, 1482373623395423343L }).toString()));
		maxFrequencyField.addActionListener(this);
		maxFrequencyField.addFocusListener(this);
        maxFrequencyField.addMouseListener(this);
        maxFrequencyField.getDocument().addDocumentListener(this);
	gbc3.gridx = 1;
	gbc3.insets.left = 5;
		gbl3.setConstraints(maxFrequencyField, gbc3);
		mainPanel2.add(maxFrequencyField);
		
		// Labels every 200 on a slider whose major ticks are every 100. Only values with a table
		// entry get text.
		Hashtable<Integer, SliderLabel> sliderSet5Labels = new Hashtable<Integer, SliderLabel>();
	sliderSet5Labels.put(new Integer(0), new SliderLabel("0"));
	sliderSet5Labels.put(new Integer(200), new SliderLabel("200"));
	sliderSet5Labels.put(new Integer(400), new SliderLabel("400"));
	sliderSet5Labels.put(new Integer(600), new SliderLabel("600"));
	sliderSet5Labels.put(new Integer(800), new SliderLabel("800"));
	sliderSet5Labels.put(new Integer(1000), new SliderLabel("1000"));
	    // Starts at 50 until updateData loads the effect value. The value is passed unscaled to
	    // setMaxFrequency.
	    this.maxFrequencySlider = new JSlider(SwingConstants.HORIZONTAL, 0, 1000, 50);
	    maxFrequencySlider.setMajorTickSpacing(100);
	    maxFrequencySlider.setMinorTickSpacing(50);
	    maxFrequencySlider.setPaintTicks(true);
	    maxFrequencySlider.setPaintLabels(true);
	    maxFrequencySlider.setLabelTable(sliderSet5Labels);
	    maxFrequencySlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-4888169798868455992L, 1980256876371184715L, -4227139360022613027L, 1482373623395423343L }).toString()));
	    maxFrequencySlider.addChangeListener(this);
	    maxFrequencySlider.addFocusListener(this);
        maxFrequencySlider.addMouseListener(this);
	gbc3.gridx = 2;
	gbc3.weightx = 1.0;
		gbl3.setConstraints(maxFrequencySlider, gbc3);
		mainPanel2.add(maxFrequencySlider);
		
		// Dry Mix controls
		JLabel dryMixLabel = new JLabel(effect.getStrings().get(new ObfuscatedString(new long[] {
			4609681695729661987L, -7821912689760891450L }).toString()));
	// Row 3 of the second tab starts the two mix rows.
	gbc3.gridx = 0;
	gbc3.gridy = 3;
	gbc3.insets.left = 0;
        // From here weighty is 0, so the dry and wet rows keep their preferred height and any
        // extra height goes to the three frequency rows.
        gbc3.weighty = 0.0; 
		gbl3.setConstraints(dryMixLabel, gbc3);
		mainPanel2.add(dryMixLabel);
		
		// The dry mix field accepts 0..100 hundredths.
		dryMixField = new JTextField(6);
	dryMixField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-8813849804855657815L, -2569149120516594666L, -2886245735083546771L }).toString()));
		dryMixField.addActionListener(this);
		dryMixField.addFocusListener(this);
        dryMixField.addMouseListener(this);
        dryMixField.getDocument().addDocumentListener(this);
	gbc3.gridx = 1;
	gbc3.insets.left = 5;
		gbl3.setConstraints(dryMixField, gbc3);
		mainPanel2.add(dryMixField);
		
		// Shared by the dry and wet sliders, with a label at each major tick of 20.
		Hashtable<Integer, SliderLabel> sliderSet6Labels = new Hashtable<Integer, SliderLabel>();
	sliderSet6Labels.put(new Integer(0), new SliderLabel("0"));
	sliderSet6Labels.put(new Integer(20), new SliderLabel("20"));
	sliderSet6Labels.put(new Integer(40), new SliderLabel("40"));
	sliderSet6Labels.put(new Integer(60), new SliderLabel("60"));
	sliderSet6Labels.put(new Integer(80), new SliderLabel("80"));
	sliderSet6Labels.put(new Integer(100), new SliderLabel("100"));
	    // 0..100 divided by 100 gives the 0..1 mix. For example, 75 sends 0.75.
	    dryMixSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 100);
	    dryMixSlider.setMajorTickSpacing(20);
	    dryMixSlider.setMinorTickSpacing(5);
	    dryMixSlider.setPaintTicks(true);
	    dryMixSlider.setPaintLabels(true);
	    dryMixSlider.setLabelTable(sliderSet6Labels);
	    dryMixSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-8813849804855657815L, -2569149120516594666L, -2886245735083546771L }).toString()));
	    dryMixSlider.addChangeListener(this);
	    dryMixSlider.addFocusListener(this);
        dryMixSlider.addMouseListener(this);
	gbc3.gridx = 2;
	gbc3.weightx = 1.0;
		gbl3.setConstraints(dryMixSlider, gbc3);
		mainPanel2.add(dryMixSlider);
		
		// Wet Mix controls
		JLabel wetMixLabel = new JLabel(effect.getStrings().get(new ObfuscatedString(new long[] {
			4232350357398654438L, -1056492197230039016L }).toString()));
	gbc3.gridx = 0;
	gbc3.gridy = 4;
	gbc3.weightx = 0.0; 
	gbc3.insets.left = 0;
		gbl3.setConstraints(wetMixLabel, gbc3);
		mainPanel2.add(wetMixLabel);
		
		// The wet mix field also accepts 0..100 hundredths.
		wetMixField = new JTextField(6);
	wetMixField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-1101734229110633275L, 5759325182379819598L, 8596763271355329208L }).toString()));
		wetMixField.addActionListener(this);
		wetMixField.addFocusListener(this);
        wetMixField.addMouseListener(this);
        wetMixField.getDocument().addDocumentListener(this);
	gbc3.gridx = 1;
	gbc3.insets.left = 5;
		gbl3.setConstraints(wetMixField, gbc3);
		mainPanel2.add(wetMixField);
		
	    // Reuses sliderSet6Labels and the same ticks as the dry slider.
	    wetMixSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 100);
	    wetMixSlider.setMajorTickSpacing(20);
	    wetMixSlider.setMinorTickSpacing(5);
	    wetMixSlider.setPaintTicks(true);
	    wetMixSlider.setPaintLabels(true);
	    wetMixSlider.setLabelTable(sliderSet6Labels);
	    wetMixSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[] {
		-1101734229110633275L, 5759325182379819598L, 8596763271355329208L }).toString()));
	    wetMixSlider.addChangeListener(this);
	    wetMixSlider.addFocusListener(this);
        wetMixSlider.addMouseListener(this);
	gbc3.gridx = 2;
	gbc3.weightx = 1.0;
		gbl3.setConstraints(wetMixSlider, gbc3);
		mainPanel2.add(wetMixSlider);
		
		
		// Create tabbed pane
		tabbedPane = new JTabbedPane();
		tabbedPane.add(mainPanel, effect.getStrings().get(new ObfuscatedString(new long[] {
			8327538114777527495L, -4043242802872468240L }).toString()));
		tabbedPane.add(mainPanel2, effect.getStrings().get(new ObfuscatedString(new long[] {
			1060091829616301120L, -6087337077417601920L }).toString()));
	// Fills both directions with full weight, so the tabbed pane takes all of the panel's space.
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0; 
	gbc.weighty = 1.0; 
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.NORTHWEST;
		gbl.setConstraints(tabbedPane, gbc);
		this.add(tabbedPane);
		
		// Automation popup menu
		popupMenu = new JPopupMenu();

	// JPopupMenu.add(String) creates and returns the menu item, which is kept so actionPerformed
	// can recognise it by identity.
	enableAutomationItem = popupMenu.add(effect.getStrings().get(new ObfuscatedString(new long[] {
		1034803758684860771L, 4209646436023784365L, 683783342693354562L }).toString()));
		enableAutomationItem.addActionListener(this);
	disableAutomationItem = popupMenu.add(effect.getStrings().get(new ObfuscatedString(new long[] {
		-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L }).toString()));
		disableAutomationItem.addActionListener(this);
		
		
		// Set when the popup menu is shown
		automation = null;
		
        // Assigned here, after all the widgets exist. updateData below reads this.effect, so this
        // line must stay ahead of that call.
        this.effect = effect;
        suppressUpdates = false;

        // No scheduler exists yet. It appears in ancestorAdded once the panel enters a component
        // hierarchy.
        scheduler = null;
        pendingEdits = 0;

		// ----- Key bindings -----
		// Down, up, page down and page up step the value of each text field
		
		WahPositionMinus1Action wahPositionMinus1Action = new WahPositionMinus1Action(this);
		WahPositionIncrementAction wahJIncrementAction = new WahPositionIncrementAction(this);
		WahPositionCoarseDecrementAction wahJCoarseDecrementAction = new WahPositionCoarseDecrementAction(this);
		WahPositionUpCoarseAction wahPositionUpCoarseAction = new WahPositionUpCoarseAction(this);
		
		WahSweepDownAction wahSweepDownAction = new WahSweepDownAction(this);
		WahSweepUpAction wahSweepUpAction = new WahSweepUpAction(this);
		WahSweepDownCoarseAction wahSweepDownCoarseAction = new WahSweepDownCoarseAction(this);
		WahSweepUpCoarseAction wahSweepUpCoarseAction = new WahSweepUpCoarseAction(this);
		
		WahRangeDownAction wahRangeDownAction = new WahRangeDownAction(this);
		WahRangePlus1Action wahRangePlus1Action = new WahRangePlus1Action(this);
		WahMinus125Action wahMinus125Action = new WahMinus125Action(this);
		WahPlus125Action wahPlus125Action = new WahPlus125Action(this);
		
		WahResonanceMinus1Action wahResonanceMinus1Action = new WahResonanceMinus1Action(this);
		WahResonanceUpAction wahResonanceUpAction = new WahResonanceUpAction(this);
		WahMainCoarseDecrementAction wahMainCoarseDecrementAction = new WahMainCoarseDecrementAction(this);
		WahMainCoarseIncrementAction wahMainCoarseIncrementAction = new WahMainCoarseIncrementAction(this);
		
		WahOffsetDecrementAction wahNDecrementAction = new WahOffsetDecrementAction(this);
		WahOffsetIncrementAction wahNIncrementAction = new WahOffsetIncrementAction(this);
		WahOffsetCoarseDecrementAction wahNFineDecrementAction = new WahOffsetCoarseDecrementAction(this);
		WahOffsetCoarseIncrementAction wahNCoarseIncrementAction = new WahOffsetCoarseIncrementAction(this);
		
		WahFrequencyDecrementAction wahOFineDecrementAction = new WahFrequencyDecrementAction(this);
		WahFrequencyIncrementAction wahOIncrementAction = new WahFrequencyIncrementAction(this);
		WahFrequencyCoarseDecrementAction wahOCoarseDecrementAction = new WahFrequencyCoarseDecrementAction(this);
		WahFrequencyCoarseIncrementAction wahOCoarseIncrementAction = new WahFrequencyCoarseIncrementAction(this);
		
		WahMinFrequencyDecrementAction wahPDecrementAction = new WahMinFrequencyDecrementAction(this);
		WahMinFrequencyIncrementAction wahPIncrementAction = new WahMinFrequencyIncrementAction(this);
		WahMinFrequencyCoarseDecrementAction wahPCoarseDecrementAction = new WahMinFrequencyCoarseDecrementAction(this);
		WahMinFrequencyCoarseIncrementAction wahPCoarseIncrementAction = new WahMinFrequencyCoarseIncrementAction(this);
		
		WahMaxFrequencyDecrementAction wahQDecrementAction = new WahMaxFrequencyDecrementAction(this);
		WahMaxFrequencyIncrementAction wahQIncrementAction = new WahMaxFrequencyIncrementAction(this);
		WahMaxFrequencyCoarseDecrementAction wahQCoarseDecrementAction = new WahMaxFrequencyCoarseDecrementAction(this);
		WahMaxFrequencyCoarseIncrementAction wahQCoarseIncrementAction = new WahMaxFrequencyCoarseIncrementAction(this);
		
		DryMixDecrementAction3 dryMixDecrementAction = new DryMixDecrementAction3(this);
		DryMixIncrementAction2 dryMixIncrementAction = new DryMixIncrementAction2(this);
		DryMixFineDecrementAction dryMixFineDecrementAction = new DryMixFineDecrementAction(this);
		DryMixFineIncrementAction dryMixFineIncrementAction = new DryMixFineIncrementAction(this);
		
		WetMixDecrementAction2 wahWetMixDownAction = new WetMixDecrementAction2(this);
		WahWetMixUpAction wahWetMixUpAction = new WahWetMixUpAction(this);
		WahWetMixDownFineAction wahWetMixDownFineAction = new WahWetMixDownFineAction(this);
		WahWetMixUpFineAction wahWetMixUpFineAction = new WahWetMixUpFineAction(this);
		
		
		// Bind each control to the keys
		positionField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[] {
					-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		// This must use exactly the same key string as the input-map entry above, or the key
		// stroke resolves to no action.
		positionField.getActionMap().put(new ObfuscatedString(new long[] {
			-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), wahPositionMinus1Action);
		
		positionField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[] {
					231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		positionField.getActionMap().put(new ObfuscatedString(new long[] {
			231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), wahJIncrementAction);
		
		positionField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[] {
					-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		positionField.getActionMap().put(new ObfuscatedString(new long[] {
			-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), wahJCoarseDecrementAction);
		
		positionField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[] {
					-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		positionField.getActionMap().put(new ObfuscatedString(new long[] {
			-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), wahPositionUpCoarseAction);
		
		// The pivot field reuses the four shared key names, resolving them to the Sweep action
		// objects.
		pivotField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[] {
					-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		pivotField.getActionMap().put(new ObfuscatedString(new long[] {
			-2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), wahSweepDownAction);
		
		pivotField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[] {
					231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		pivotField.getActionMap().put(new ObfuscatedString(new long[] {
			231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), wahSweepUpAction);
		
		pivotField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[] {
					-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		pivotField.getActionMap().put(new ObfuscatedString(new long[] {
			-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), wahSweepDownCoarseAction);
		
		pivotField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[] {
					-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		pivotField.getActionMap().put(new ObfuscatedString(new long[] {
			-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), wahSweepUpCoarseAction);
		
		
		
		// The range field binds the shared names to the Range actions and to the Minus125 and
		// Plus125 actions for page keys.
		rangeField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[] {
					-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		rangeField.getActionMap().put(new ObfuscatedString(new long[] {
			-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), wahRangeDownAction);
		
		rangeField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[] {
					231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		rangeField.getActionMap().put(new ObfuscatedString(new long[] {
			231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), wahRangePlus1Action);
		
		rangeField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[] {
					-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		rangeField.getActionMap().put(new ObfuscatedString(new long[] {
			-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), wahMinus125Action);
		
		rangeField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[] {
					-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		rangeField.getActionMap().put(new ObfuscatedString(new long[] {
			-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), wahPlus125Action);
		
		
                
		// The resonance field binds Down and Up to its Resonance actions, and the page keys to the
		// MainCoarse actions.
		resonanceField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[] {
					-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		resonanceField.getActionMap().put(new ObfuscatedString(new long[] {
			-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), wahResonanceMinus1Action);
		
		resonanceField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[] {
					231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		resonanceField.getActionMap().put(new ObfuscatedString(new long[] {
			231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), wahResonanceUpAction);
		
		resonanceField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[] {
					-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		resonanceField.getActionMap().put(new ObfuscatedString(new long[] {
			-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), wahMainCoarseDecrementAction);
		
		resonanceField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[] {
					-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		resonanceField.getActionMap().put(new ObfuscatedString(new long[] {
			-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), wahMainCoarseIncrementAction);
		
		
		// The offset field binds all four keys to the Offset action objects, named as they stand.
		offsetField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[] {
					-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		offsetField.getActionMap().put(new ObfuscatedString(new long[] {
			-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), wahNDecrementAction);
		
		offsetField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[] {
					231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		offsetField.getActionMap().put(new ObfuscatedString(new long[] {
			231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), wahNIncrementAction);
		
		offsetField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[] {
					-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		offsetField.getActionMap().put(new ObfuscatedString(new long[] {
			-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), wahNFineDecrementAction);
		
		offsetField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[] {
					-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		offsetField.getActionMap().put(new ObfuscatedString(new long[] {
			-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), wahNCoarseIncrementAction);
		
		
		// The frequency field binds all four keys to the Frequency action objects.
		frequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[] {
					-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		frequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), wahOFineDecrementAction);
		
		frequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[] {
					231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		frequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), wahOIncrementAction);
		
		frequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[] {
					-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		frequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), wahOCoarseDecrementAction);
		
		frequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[] {
					-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		frequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), wahOCoarseIncrementAction);
		
		
		// The minimum frequency field binds all four keys to the MinFrequency action objects.
		minFrequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[] {
					-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		minFrequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), wahPDecrementAction);
		
		minFrequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[] {
					231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		minFrequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), wahPIncrementAction);
		
		minFrequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[] {
					-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		minFrequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), wahPCoarseDecrementAction);
		
		minFrequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[] {
					-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		minFrequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), wahPCoarseIncrementAction);
		
		
		// The maximum frequency field binds all four keys to the MaxFrequency action objects.
		maxFrequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[] {
					-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		maxFrequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), wahQDecrementAction);
		
		maxFrequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[] {
					231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		maxFrequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), wahQIncrementAction);
		
		maxFrequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[] {
					-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		maxFrequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), wahQCoarseDecrementAction);
		
		maxFrequencyField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[] {
					-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		maxFrequencyField.getActionMap().put(new ObfuscatedString(new long[] {
			-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), wahQCoarseIncrementAction);
		
		
		// Dry mix field: Down uses DryMixDecrementAction3, Up uses DryMixIncrementAction2, and the
		// page keys use the Fine variants.
		dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[] {
					-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		dryMixField.getActionMap().put(new ObfuscatedString(new long[] {
			-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), dryMixDecrementAction);
		
		dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[] {
					231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		dryMixField.getActionMap().put(new ObfuscatedString(new long[] {
			231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), dryMixIncrementAction);
		
		dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[] {
					-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		dryMixField.getActionMap().put(new ObfuscatedString(new long[] {
			-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), dryMixFineDecrementAction);
		
		dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[] {
					-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		dryMixField.getActionMap().put(new ObfuscatedString(new long[] {
			-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), dryMixFineIncrementAction);
		
		
		// The wet mix field binds WetMixDecrementAction2 and the three WahWetMix actions.
		wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[] {
					-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		wetMixField.getActionMap().put(new ObfuscatedString(new long[] {
			-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), wahWetMixDownAction);
		
		wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[] {
					231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		wetMixField.getActionMap().put(new ObfuscatedString(new long[] {
			231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), wahWetMixUpAction);
		
		wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[] {
					-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		wetMixField.getActionMap().put(new ObfuscatedString(new long[] {
			-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), wahWetMixDownFineAction);
		
		wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke
				(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[] {
					-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		wetMixField.getActionMap().put(new ObfuscatedString(new long[] {
			-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), wahWetMixUpFineAction);

        // End of key binding

        this.setFocusTraversalPolicy(new WahPanel.FocusPolicy(this));

		// Update the data to fill in all values
        updateData();
		
		// Registered last, after the controls are filled. ancestorAdded then creates the scheduler
		// when the panel joins a hierarchy.
		addAncestorListener(this);
	}

    /**
     * A null argument or an effect of another type is ignored and the current effect stays.
     * Swapping does not call updateData, so the controls keep the old values until something
     * refreshes them.
     */
    public void setEffect(EffectInterface effect)
    {
        // Null is ignored here, and the current effect is kept.
        if(effect == null)
            return;
        // An effect that is not a Wah is also ignored, because every setter and field used below
        // exists only on Wah.
        if(!(effect instanceof Wah)) {
            return;
        }
        this.effect = (Wah)effect;
    }
    
	/**
	 * A drag sends each intermediate value to the effect with false, then updateData redraws every
	 * control from the effect.
	 */
	public void stateChanged(ChangeEvent ce)
	{
		if(ce.getSource() == positionSlider) {
			// Only the focused slider writes to the effect. updateData's setValue calls on the
			// other sliders also fire change events, and this check drops them, so a refresh never
			// loops back into the effect.
			if(positionSlider.hasFocus()) {
				// Slider 375 becomes 375/1000 = 0.375. The float cast makes the division
				// fractional instead of integer.
				effect.setPosition((float)positionSlider.getValue()/1000.0f, false);
				updateData();
			}
		} else if(ce.getSource() == pivotSlider) {
			if(pivotSlider.hasFocus()) {
				effect.setPivot((float)pivotSlider.getValue()/1000.0f, false);
				updateData();
			}
		} else if(ce.getSource() == rangeSlider) {
			if(rangeSlider.hasFocus()) {
				effect.setRange((float)rangeSlider.getValue()/1000.0f, false);
				updateData();
			}
		} else if(ce.getSource() == resonanceSlider) {
			if(resonanceSlider.hasFocus()) {
				effect.setResonance((float)resonanceSlider.getValue()/1000.0f, false);
				updateData();
			}
		} else if(ce.getSource() == offsetSlider) {
			if(offsetSlider.hasFocus()) {
				// The shift by 1000 comes first. Slider 250 gives (250-1000)/1000 = -0.75.
				effect.setOffset((float)(offsetSlider.getValue()-1000)/1000.0f, false);
				updateData();
			}
		} else if(ce.getSource() == frequencySlider) {
			if(frequencySlider.hasFocus()) {
				// Integer multiplication. Slider 432 sets frequency 4320, so dragging moves in
				// steps of 10.
				effect.setFrequency(frequencySlider.getValue()*10, false);
				updateData();
			}
		} else if(ce.getSource() == minFrequencySlider) {
			if(minFrequencySlider.hasFocus()) {
				// Minimum frequency takes the slider value unchanged, for example 300 stays 300.
				effect.setMinFrequency(minFrequencySlider.getValue(), false);
				updateData();
			}
		} else if(ce.getSource() == maxFrequencySlider) {
			if(maxFrequencySlider.hasFocus()) {
				effect.setMaxFrequency(maxFrequencySlider.getValue(), false);
				updateData();
			}
		} else if(ce.getSource() == dryMixSlider) {
			if(dryMixSlider.hasFocus()) {
				// Slider 55 becomes 0.55. The same /100 is used for wet mix below.
				effect.setDryMix((float)dryMixSlider.getValue()/100.0f, false);
				updateData();
			}
		} else if(ce.getSource() == wetMixSlider) {
			if(wetMixSlider.hasFocus()) {
				effect.setWetMix((float)wetMixSlider.getValue()/100.0f, false);
				updateData();
			}
		}
	}
	
	/**
	 * Focus gain needs no handling, because every commit happens on loss, Enter or the delayed
	 * task.
	 */
	public void focusGained(FocusEvent fe) { }
	
	/**
	 * Leaving a field parses and range-checks its text, then commits it with true. Bad input shows
	 * a dialog, restores the text from the effect through updateData and pulls focus back. Leaving
	 * a slider resends its value with true.
	 */
	public void focusLost(FocusEvent fe)
	{
		if(fe.getSource() == positionField) {
			try {
				// Text 250 gives 0.25. Empty or non-numeric text makes Float.parseFloat throw
				// NumberFormatException, which the catch below handles.
				float value = Float.parseFloat(positionField.getText())/1000.0f;
				// The check runs on the scaled value, so 0..1 here corresponds to the 0..1000
				// shown in the message.
				if(value < 0 || value > 1) {
                    // The message is two table strings joined with the limits 0 and 1000. The last
                    // argument is the message type: OK_OPTION equals 0, the same value as
                    // ERROR_MESSAGE, so the dialog shows as an error.
                    JOptionPane.showMessageDialog(this,
                            effect.strings.get(new ObfuscatedString(new long[] {
                                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + 
                                " 0 " + effect.strings.get(new ObfuscatedString(new long[] {
                                6843002327063790989L, 2536880651470991020L }).toString()) + " 1000",
                                    effect.strings.get(new ObfuscatedString(new long[] {
                                -832321977300731423L, -5151116108266720965L }).toString()),
							JOptionPane.OK_OPTION);
					// Focus goes back to the field, and updateData then overwrites the rejected
					// text with the effect's current position.
					positionField.grabFocus();
					updateData();
				} else {
					// A value in range is committed with true, then updateData rewrites the field
					// in canonical form, for example 0.25 back to 250.
					effect.setPosition(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
                // Unparseable text shows a different message with the same title, then is replaced
                // with the stored value.
                JOptionPane.showMessageDialog(this,
				effect.strings.get(new ObfuscatedString(new long[] {
					-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
					effect.strings.get(new ObfuscatedString(new long[] {
					-832321977300731423L, -5151116108266720965L }).toString()),
                    JOptionPane.OK_OPTION);
				updateData();
				positionField.grabFocus();
			}
		} else if(fe.getSource() == pivotField) {
			try {
				float value = Float.parseFloat(pivotField.getText())/1000.0f;
				if(value < 0 || value > 1) {
                    JOptionPane.showMessageDialog(this,
                            effect.strings.get(new ObfuscatedString(new long[] {
                                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + 
                                " 0 " + effect.strings.get(new ObfuscatedString(new long[] {
                                6843002327063790989L, 2536880651470991020L }).toString()) + " 1000",
                                    effect.strings.get(new ObfuscatedString(new long[] {
                                -832321977300731423L, -5151116108266720965L }).toString()),
							JOptionPane.OK_OPTION);
					pivotField.grabFocus();
					updateData();
				} else {
					effect.setPivot(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
                JOptionPane.showMessageDialog(this,
				effect.strings.get(new ObfuscatedString(new long[] {
					-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
				effect.strings.get(new ObfuscatedString(new long[] {
					-832321977300731423L, -5151116108266720965L }).toString()),
                    JOptionPane.OK_OPTION);
				updateData();
				pivotField.grabFocus();
			}
		} else if(fe.getSource() == rangeField) {
			try {
				float value = Float.parseFloat(rangeField.getText())/1000.0f;
				if(value < 0 || value > 1) {
                    JOptionPane.showMessageDialog(this,
                            effect.strings.get(new ObfuscatedString(new long[] {
                                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + 
                                " 0 " + effect.strings.get(new ObfuscatedString(new long[] {
                                6843002327063790989L, 2536880651470991020L }).toString()) + " 1000",
                                    effect.strings.get(new ObfuscatedString(new long[] {
                                -832321977300731423L, -5151116108266720965L }).toString()),
							JOptionPane.OK_OPTION);
					rangeField.grabFocus();
					updateData();
				} else {
					effect.setRange(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
                JOptionPane.showMessageDialog(this,
				effect.strings.get(new ObfuscatedString(new long[] {
					-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
					effect.strings.get(new ObfuscatedString(new long[] {
					-832321977300731423L, -5151116108266720965L }).toString()),
                    JOptionPane.OK_OPTION);
				updateData();
				rangeField.grabFocus();
			}
		} else if(fe.getSource() == resonanceField) {
			try {
				float value = Float.parseFloat(resonanceField.getText())/1000.0f;
				if(value < 0 || value > 1) {
                    JOptionPane.showMessageDialog(this,
                            effect.strings.get(new ObfuscatedString(new long[] {
                                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + 
                                " 0 " + effect.strings.get(new ObfuscatedString(new long[] {
                                6843002327063790989L, 2536880651470991020L }).toString()) + " 1000",
                                    effect.strings.get(new ObfuscatedString(new long[] {
                                -832321977300731423L, -5151116108266720965L }).toString()),
							JOptionPane.OK_OPTION);
					resonanceField.grabFocus();
					updateData();
				} else {
					effect.setResonance(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
                JOptionPane.showMessageDialog(this,
				effect.strings.get(new ObfuscatedString(new long[] {
					-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
					effect.strings.get(new ObfuscatedString(new long[] {
					-832321977300731423L, -5151116108266720965L }).toString()),
                    JOptionPane.OK_OPTION);
				updateData();
				resonanceField.grabFocus();
			}
		} else if(fe.getSource() == offsetField) {
			try {
				// Offset allows -1..1, so typed -400 gives -0.4 and is accepted.
				float value = Float.parseFloat(offsetField.getText())/1000.0f;
				if(value < -1 || value > 1) {
                    JOptionPane.showMessageDialog(this,
                            effect.strings.get(new ObfuscatedString(new long[] {
                                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + 
                                " -1000 " + effect.strings.get(new ObfuscatedString(new long[] {
                                6843002327063790989L, 2536880651470991020L }).toString()) + " 1000",
                                    effect.strings.get(new ObfuscatedString(new long[] {
                                -832321977300731423L, -5151116108266720965L }).toString()),
							JOptionPane.OK_OPTION);
					offsetField.grabFocus();
					updateData();
				} else {
					effect.setOffset(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
                JOptionPane.showMessageDialog(this,
				effect.strings.get(new ObfuscatedString(new long[] {
					-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
					effect.strings.get(new ObfuscatedString(new long[] {
					-832321977300731423L, -5151116108266720965L }).toString()),
                    JOptionPane.OK_OPTION);
				updateData();
				offsetField.grabFocus();
			}
		} else if(fe.getSource() == frequencyField) {
			try {
				// Frequency is typed unscaled, so 4000 is checked against 1000..11000 as it is.
				float value = Float.parseFloat(frequencyField.getText());
				// The frequency bounds 1000 and 11000 match the slider range 100..1100 times 10.
				if(value < 1000 || value > 11000) {
                    JOptionPane.showMessageDialog(this,
                            effect.strings.get(new ObfuscatedString(new long[] {
                                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + 
                                " 1000 " + effect.strings.get(new ObfuscatedString(new long[] {
                                6843002327063790989L, 2536880651470991020L }).toString()) + " 11000",
                                    effect.strings.get(new ObfuscatedString(new long[] {
                                -832321977300731423L, -5151116108266720965L }).toString()),
							JOptionPane.OK_OPTION);
					frequencyField.grabFocus();
					updateData();
				} else {
					effect.setFrequency(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
                JOptionPane.showMessageDialog(this,
				effect.strings.get(new ObfuscatedString(new long[] {
					-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
					effect.strings.get(new ObfuscatedString(new long[] {
					-832321977300731423L, -5151116108266720965L }).toString()),
                    JOptionPane.OK_OPTION);
				updateData();
				frequencyField.grabFocus();
			}
		} else if(fe.getSource() == minFrequencyField) {
			try {
				// Minimum frequency is typed unscaled and checked against 0..1000.
				float value = Float.parseFloat(minFrequencyField.getText());
				if(value < 0 || value > 1000) {
                    JOptionPane.showMessageDialog(this,
                            effect.strings.get(new ObfuscatedString(new long[] {
                                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + 
                                " 0 " + effect.strings.get(new ObfuscatedString(new long[] {
                                6843002327063790989L, 2536880651470991020L }).toString()) + " 1000",
                                    effect.strings.get(new ObfuscatedString(new long[] {
                                -832321977300731423L, -5151116108266720965L }).toString()),
							JOptionPane.OK_OPTION);
					minFrequencyField.grabFocus();
					updateData();
				} else {
					effect.setMinFrequency(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
                JOptionPane.showMessageDialog(this,
				effect.strings.get(new ObfuscatedString(new long[] {
					-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
					effect.strings.get(new ObfuscatedString(new long[] {
					-832321977300731423L, -5151116108266720965L }).toString()),
                    JOptionPane.OK_OPTION);
				updateData();
				minFrequencyField.grabFocus();
			}
		} else if(fe.getSource() == maxFrequencyField) {
			try {
				// Maximum frequency uses the same unscaled 0..1000 check as the minimum.
				float value = Float.parseFloat(maxFrequencyField.getText());
				if(value < 0 || value > 1000) {
                    JOptionPane.showMessageDialog(this,
                            effect.strings.get(new ObfuscatedString(new long[] {
                                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + 
                                " 0 " + effect.strings.get(new ObfuscatedString(new long[] {
                                6843002327063790989L, 2536880651470991020L }).toString()) + " 1000",
                                    effect.strings.get(new ObfuscatedString(new long[] {
                                -832321977300731423L, -5151116108266720965L }).toString()),
							JOptionPane.OK_OPTION);
					maxFrequencyField.grabFocus();
					updateData();
				} else {
					effect.setMaxFrequency(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
                JOptionPane.showMessageDialog(this,
				effect.strings.get(new ObfuscatedString(new long[] {
					-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
					effect.strings.get(new ObfuscatedString(new long[] {
					-832321977300731423L, -5151116108266720965L }).toString()),
                    JOptionPane.OK_OPTION);
				updateData();
				maxFrequencyField.grabFocus();
			}
		} else if(fe.getSource() == dryMixField) {
			try {
				// Dry mix text 80 becomes 0.8. Anything above 100 fails the 0..1 check.
				float value = Float.parseFloat(dryMixField.getText())/100.0f;
				if(value < 0 || value > 1) {
                   JOptionPane.showMessageDialog(this,
                            effect.strings.get(new ObfuscatedString(new long[] {
                                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + 
                                " 0 " + effect.strings.get(new ObfuscatedString(new long[] {
                                6843002327063790989L, 2536880651470991020L }).toString()) + " 100",
                                    effect.strings.get(new ObfuscatedString(new long[] {
                                -832321977300731423L, -5151116108266720965L }).toString()),
							JOptionPane.OK_OPTION);
					dryMixField.grabFocus();
					updateData();
				} else {
					effect.setDryMix(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
                JOptionPane.showMessageDialog(this,
				effect.strings.get(new ObfuscatedString(new long[] {
					-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
					effect.strings.get(new ObfuscatedString(new long[] {
					-832321977300731423L, -5151116108266720965L }).toString()),
                    JOptionPane.OK_OPTION);
				updateData();
				dryMixField.grabFocus();
			}
		} else if(fe.getSource() == wetMixField) {
			try {
				// Wet mix is scaled and checked like dry mix: 0..100 typed, 0..1 stored.
				float value = Float.parseFloat(wetMixField.getText())/100.0f;
				if(value < 0 || value > 1) {
                    JOptionPane.showMessageDialog(this,
                            effect.strings.get(new ObfuscatedString(new long[] {
                                257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + 
                                " 0 " + effect.strings.get(new ObfuscatedString(new long[] {
                                6843002327063790989L, 2536880651470991020L }).toString()) + " 100",
                                    effect.strings.get(new ObfuscatedString(new long[] {
                                -832321977300731423L, -5151116108266720965L }).toString()),
							JOptionPane.OK_OPTION);
					wetMixField.grabFocus();
					updateData();
				} else {
					effect.setWetMix(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
                JOptionPane.showMessageDialog(this,
				effect.strings.get(new ObfuscatedString(new long[] {
					-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
					effect.strings.get(new ObfuscatedString(new long[] {
					-832321977300731423L, -5151116108266720965L }).toString()),
                    JOptionPane.OK_OPTION);
				updateData();
				wetMixField.grabFocus();
			}
		} else if(fe.getSource() == positionSlider) {
			// A slider losing focus sends its current value again, this time with true. The drag
			// itself sent false from stateChanged. A slider still at the effect's value sends that
			// value, so a typed value between two positions is kept.
			effect.setPosition(positionSlider.getValue() == (int)Round.round(effect.position*1000, 0) ? effect.position : (float)positionSlider.getValue()/1000.0f, true);
        } else if(fe.getSource() == pivotSlider) {
			// Pivot follows the same rule as position: if the slider still shows
			// round(pivot*1000), the exact stored pivot is resent. Pivot 0.2504 shows 250, so
			// 0.2504 is kept rather than 0.25.
			effect.setPivot(pivotSlider.getValue() == (int)Round.round(effect.pivot*1000, 0) ? effect.pivot : (float)pivotSlider.getValue()/1000.0f, true);
        } else if(fe.getSource() == rangeSlider) {
			effect.setRange(rangeSlider.getValue() == (int)Round.round(effect.range*1000, 0) ? effect.range : (float)rangeSlider.getValue()/1000.0f, true);
        } else if(fe.getSource() == resonanceSlider) {
			effect.setResonance(resonanceSlider.getValue() == (int)Round.round(effect.resonance*1000, 0) ? effect.resonance : (float)resonanceSlider.getValue()/1000.0f, true);
        } else if(fe.getSource() == offsetSlider) {
			// The slider is compared with (int)(offset*1000+1000), which matches the truncating
			// formula updateData uses for this slider, rather than a rounded one.
			effect.setOffset(offsetSlider.getValue() == (int)(effect.offset*1000+1000) ? effect.offset : (float)(offsetSlider.getValue()-1000)/1000.0f, true);
        } else if(fe.getSource() == frequencySlider) {
			// The int cast happens before dividing by 10. Frequency 2345 shows as slider 234, and
			// if the slider is still at 234, 2345 is resent rather than 2340.
			effect.setFrequency(frequencySlider.getValue() == (int)effect.frequency/10 ? effect.frequency : frequencySlider.getValue()*10, true);
        } else if(fe.getSource() == minFrequencySlider) {
			// The slider is compared with the truncated minimum frequency. A stored 412.7 shows as
			// 412 and is kept as 412.7 if the slider did not move.
			effect.setMinFrequency(minFrequencySlider.getValue() == (int)effect.minFrequency ? effect.minFrequency : minFrequencySlider.getValue(), true);
        } else if(fe.getSource() == maxFrequencySlider) {
			effect.setMaxFrequency(maxFrequencySlider.getValue() == (int)effect.maxFrequency ? effect.maxFrequency : maxFrequencySlider.getValue(), true);
        } else if(fe.getSource() == dryMixSlider) {
			// Dry mix compares in hundredths. Stored 0.333 shows 33 and is resent as 0.333 while
			// the slider stays at 33.
			effect.setDryMix(dryMixSlider.getValue() == (int)Round.round(effect.dryMix*100, 0) ? effect.dryMix : (float)dryMixSlider.getValue()/100.0f, true);
        } else if(fe.getSource() == wetMixSlider) {
			effect.setWetMix(wetMixSlider.getValue() == (int)Round.round(effect.wetMix*100, 0) ? effect.wetMix : (float)wetMixSlider.getValue()/100.0f, true);
		} 
	}
	
	/**
	 * Enter commits a valid field value. Invalid text is not reported here: focus moves to the
	 * slider, so the field's focusLost runs and shows the dialog. The two popup items apply the
	 * choice to the automation saved when the popup opened.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if(ae.getSource() == positionField) {
			try {
				float value = Float.parseFloat(positionField.getText())/1000.0f;
				// For out-of-range text, moving focus to the slider triggers focusLost on the
				// field, which shows the range dialog, restores the field and grabs focus back.
				if(value < 0 || value > 1) {
					positionSlider.grabFocus();
				} else {
					// A valid Enter commits with true right away and redraws all controls.
					effect.setPosition(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
				// Unparseable text takes the same route: focusLost on the field reports the error.
				positionSlider.grabFocus();
			}
		} else if(ae.getSource() == pivotField) {
			try {
				float value = Float.parseFloat(pivotField.getText())/1000.0f;
				if(value < 0 || value > 1) {
					pivotSlider.grabFocus();
				} else {
					effect.setPivot(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
				pivotSlider.grabFocus();
			}
		} else if(ae.getSource() == rangeField) {
			try {
				float value = Float.parseFloat(rangeField.getText())/1000.0f;
				if(value < 0 || value > 1) {
					rangeSlider.grabFocus();
				} else {
					effect.setRange(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
				rangeSlider.grabFocus();
			}
		} else if(ae.getSource() == resonanceField) {
			try {
				float value = Float.parseFloat(resonanceField.getText())/1000.0f;
				if(value < 0 || value > 1) {
					resonanceSlider.grabFocus();
				} else {
					effect.setResonance(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
				resonanceSlider.grabFocus();
			}
		} else if(ae.getSource() == offsetField) {
			try {
				// The offset range check on Enter uses -1..1, the same as in focusLost.
				float value = Float.parseFloat(offsetField.getText())/1000.0f;
				if(value < -1 || value > 1) {
					offsetSlider.grabFocus();
				} else {
					effect.setOffset(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
				offsetSlider.grabFocus();
			}
		} else if(ae.getSource() == frequencyField) {
			try {
				// Frequency on Enter is unscaled and checked against 1000..11000.
				float value = Float.parseFloat(frequencyField.getText());
				if(value < 1000 || value > 11000) {
					frequencySlider.grabFocus();
				} else {
					effect.setFrequency(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
				frequencySlider.grabFocus();
			}
		} else if(ae.getSource() == minFrequencyField) {
			try {
				float value = Float.parseFloat(minFrequencyField.getText());
				if(value < 0 || value > 1000) {
					minFrequencySlider.grabFocus();
				} else {
					effect.setMinFrequency(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
				minFrequencySlider.grabFocus();
			}
		} else if(ae.getSource() == maxFrequencyField) {
			try {
				float value = Float.parseFloat(maxFrequencyField.getText());
				if(value < 0 || value > 1000) {
					maxFrequencySlider.grabFocus();
				} else {
					effect.setMaxFrequency(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
				maxFrequencySlider.grabFocus();
			}
		} else if(ae.getSource() == dryMixField) {
			try {
				// Mix values on Enter are divided by 100 and must land in 0..1.
				float value = Float.parseFloat(dryMixField.getText())/100.0f;
				if(value < 0 || value > 1) {
					dryMixSlider.grabFocus();
				} else {
					effect.setDryMix(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
				dryMixSlider.grabFocus();
			}
		} else if(ae.getSource() == wetMixField) {
			try {
				float value = Float.parseFloat(wetMixField.getText())/100.0f;
				if(value < 0 || value > 1) {
					wetMixSlider.grabFocus();
				} else {
					effect.setWetMix(value, true);
					updateData();
				}
			} catch(NumberFormatException e) {
				wetMixSlider.grabFocus();
			}
		} else if(ae.getSource() == enableAutomationItem) {
            // Enable automation menu selection
            automation.setIsActive(true, true);
		} else if(ae.getSource() == disableAutomationItem) {
            // Disable automation menu selection
            automation.setIsActive(false, true);
		}
	}
    
    /**
     * Clicks are ignored, because the popup is decided on press and release.
     */
    public void mouseClicked(MouseEvent e) { }
    
    /**
     * Opens the automation menu for the control under the mouse. It needs the right button and a
     * popup-trigger event, looks up that control's automation, and makes visible only the item
     * that flips its current state.
     */
    private void showPopupMenu(MouseEvent e)
    {
        // Any button other than the right one is rejected before the trigger test.
        if(!SwingUtilities.isRightMouseButton(e))
            return;
        // isPopupTrigger is true on press on some platforms and on release on others, which is why
        // both mouse handlers call this method.
        if(!e.isPopupTrigger())
            return;
        // Pick the automation of the control that was clicked
        if((e.getSource() == positionField) || (e.getSource() == positionSlider)) {
            // A field and its slider map to the same automation, so right-clicking either one
            // gives the same menu target.
            automation = effect.getAutomation(Wah.AUTOMATION_POSITION);
        } else if((e.getSource() == pivotField) || (e.getSource() == pivotSlider)) {
            automation = effect.getAutomation(Wah.AUTOMATION_PIVOT);
		} else if((e.getSource() == rangeField) || (e.getSource() == rangeSlider)) {
            automation = effect.getAutomation(Wah.AUTOMATION_RANGE);
		} else if((e.getSource() == resonanceField) || (e.getSource() == resonanceSlider)) {
            automation = effect.getAutomation(Wah.AUTOMATION_RESONANCE);
		} else if((e.getSource() == offsetField) || (e.getSource() == offsetSlider)) {
            automation = effect.getAutomation(Wah.AUTOMATION_OFFSET);
		} else if((e.getSource() == frequencyField) || (e.getSource() == frequencySlider)) {
            automation = effect.getAutomation(Wah.AUTOMATION_FREQUENCY);
		} else if((e.getSource() == minFrequencyField) || (e.getSource() == minFrequencySlider)) {
            automation = effect.getAutomation(Wah.AUTOMATION_MINFREQUENCY);
		} else if((e.getSource() == maxFrequencyField) || (e.getSource() == maxFrequencySlider)) {
            automation = effect.getAutomation(Wah.AUTOMATION_MAXFREQUENCY);
		} else if((e.getSource() == dryMixField) || (e.getSource() == dryMixSlider)) {
            automation = effect.getAutomation(Wah.AUTOMATION_DRYMIX);
		} else if((e.getSource() == wetMixField) || (e.getSource() == wetMixSlider)) {
            automation = effect.getAutomation(Wah.AUTOMATION_WETMIX);
		} else {
            // An unknown source returns before showing anything, and the stored automation keeps
            // its previous value.
            return;
        }

        // With automation active, only the disable item shows. With it inactive, only the enable
        // item shows.
        enableAutomationItem.setVisible(!automation.getIsActive());
        disableAutomationItem.setVisible(automation.getIsActive());
        // The menu opens at the click point, in the coordinates of the clicked component.
        popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
    }
    
    /**
     * Press and release both try to open the popup, and showPopupMenu filters out the event that
     * is not the platform's trigger.
     */
    public void mousePressed(MouseEvent e)
    {
        showPopupMenu(e);
    }

    /**
     * See mousePressed: the release event covers platforms where the popup trigger comes on
     * release.
     */
    public void mouseReleased(MouseEvent e)
    {
        showPopupMenu(e);
    }

    public void mouseEntered(MouseEvent e) { }
    
    public void mouseExited(MouseEvent e) { }


	/**
	 * Typing in a focused field schedules a delayed commit. When Version.NEXT_VERSION is false the
	 * document events are ignored, so typed text reaches the effect only through Enter or focus
	 * loss.
	 */
	public void insertUpdate(DocumentEvent event)
	{
		// Live edits are gated on this flag. With it false the method returns at once.
		if(!Version.NEXT_VERSION)
			return;

		// Apply the edit after a delay
		// Skip updates made while the flag is set
		if (suppressUpdates)
			return;

		// A document event is matched to its field by comparing document objects. The hasFocus
		// check limits scheduling to text the user is editing in the focused field.
		if (event.getDocument() == positionField.getDocument()) {
			if (positionField.hasFocus())
				scheduleApply(positionField);
		} else if (event.getDocument() == pivotField.getDocument()) {
			if (pivotField.hasFocus())
				scheduleApply(pivotField);
		} else if (event.getDocument() == rangeField.getDocument()) {
			if (rangeField.hasFocus())
				scheduleApply(rangeField);
		} else if (event.getDocument() == resonanceField.getDocument()) {
			if(resonanceField.hasFocus())
				scheduleApply(resonanceField);
		} else if (event.getDocument() == offsetField.getDocument()) {
			if (offsetField.hasFocus())
				scheduleApply(offsetField);
		} else if (event.getDocument() == frequencyField.getDocument()) {
			if (frequencyField.hasFocus())
				scheduleApply(frequencyField);
		} else if (event.getDocument() == minFrequencyField.getDocument()) {
			if (minFrequencyField.hasFocus())
				scheduleApply(minFrequencyField);
		} else if (event.getDocument() == maxFrequencyField.getDocument()) {
			if (maxFrequencyField.hasFocus())
				scheduleApply(maxFrequencyField);
		} else if (event.getDocument() == dryMixField.getDocument()) {
			if (dryMixField.hasFocus())
				scheduleApply(dryMixField);
		} else if (event.getDocument() == wetMixField.getDocument()) {
			if (wetMixField.hasFocus())
				scheduleApply(wetMixField);
		}
	}

	/**
	 * Deletions are handled exactly like insertions, so backspacing also reschedules a commit.
	 */
	public void removeUpdate(DocumentEvent event)
	{
		// The same Version.NEXT_VERSION gate as insertUpdate.
		if(!Version.NEXT_VERSION)
			return;
		// Without this check, updateData's setText calls, which fire a remove and then an insert,
		// would schedule commits of their own.
		if(suppressUpdates)
			return;
		if (event.getDocument() == positionField.getDocument()) {
			if (positionField.hasFocus())
				scheduleApply(positionField);
		} else if (event.getDocument() == pivotField.getDocument()) {
			if (pivotField.hasFocus())
				scheduleApply(pivotField);
		} else if (event.getDocument() == rangeField.getDocument()) {
			if (rangeField.hasFocus())
				scheduleApply(rangeField);
		} else if (event.getDocument() == resonanceField.getDocument()) {
			if(resonanceField.hasFocus())
				scheduleApply(resonanceField);
		} else if (event.getDocument() == offsetField.getDocument()) {
			if (offsetField.hasFocus())
				scheduleApply(offsetField);
		} else if (event.getDocument() == frequencyField.getDocument()) {
			if (frequencyField.hasFocus())
				scheduleApply(frequencyField);
		} else if (event.getDocument() == minFrequencyField.getDocument()) {
			if (minFrequencyField.hasFocus())
				scheduleApply(minFrequencyField);
		} else if (event.getDocument() == maxFrequencyField.getDocument()) {
			if (maxFrequencyField.hasFocus())
				scheduleApply(maxFrequencyField);
		} else if (event.getDocument() == dryMixField.getDocument()) {
			if (dryMixField.hasFocus())
				scheduleApply(dryMixField);
		} else if (event.getDocument() == wetMixField.getDocument()) {
			if (wetMixField.hasFocus())
				scheduleApply(wetMixField);
		}
	}
	
	/**
	 * Plain-text fields fire changedUpdate only for attribute changes, not for typing, so nothing
	 * is needed here.
	 */
	public void changedUpdate(DocumentEvent event) { }

	/**
	 * Blocks the calling thread until WahPanelUpdateTask has run on the event dispatch thread.
	 * SwingUtilities.invokeAndWait throws an Error if called on that thread itself, so this must
	 * be called from another thread, such as the scheduler's.
	 */
	void refreshOnEdt() 
	{
		// Run the update task on the EDT and wait for it
		try {
			// Any exception from the task or an interrupt while waiting is swallowed, and the
			// method returns normally.
			SwingUtilities.invokeAndWait(new WahPanelUpdateTask(this));
		} catch (InvocationTargetException e) {}
		  catch (InterruptedException e) {}
	}

	/**
	 * Each keystroke queues its own WahFieldCommitTask 800 ms ahead. Typing three characters
	 * quickly queues three tasks, and pendingEdits rises by three.
	 */
	private void scheduleApply(final JTextField field) 
	{
		// The scheduler exists only while the panel is shown
		if(scheduler == null)
			return;

		// Counted before scheduling, so pendingEdits already includes this edit when the task is
		// created.
		pendingEdits++;
		// The delay gives the user 800 ms to keep typing before the task runs. The task gets the
		// panel and the field that was edited.
		scheduler.schedule(new WahFieldCommitTask(this, field), 800, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs when the panel joins a visible hierarchy. It starts a fresh single-thread scheduler and
	 * clears the edit count, so counts from an earlier showing do not carry over.
	 */
	@Override
	public void ancestorAdded(AncestorEvent event) 
	{
		pendingEdits = 0;
		// One thread runs the delayed commits in the order they come due.
		scheduler = Executors.newScheduledThreadPool(1);
	}

	/**
	 * shutdown stops new tasks. By the executor's default policy, delayed tasks already queued
	 * still run after shutdown.
	 */
	@Override
	public void ancestorRemoved(AncestorEvent event) 
	{
		scheduler.shutdown();
	}

	@Override
	public void ancestorMoved(AncestorEvent event) { }

    /**
     * Rewrites every field and slider from the effect's current values. The previous
     * suppressUpdates value is saved and restored rather than set to false, so a call nested
     * inside another suppressed section keeps suppression on when it returns.
     */
    public void updateData()
    {
		// The flag is saved so a nested call does not clear suppression early for its caller.
		boolean wasSuppressed = suppressUpdates;
		suppressUpdates = true;
		// Position 0.4567 is multiplied to 456.7, passed through Round.round with 0 and cast to
		// int, giving the 457 shown in both the field and the slider.
		positionField.setText(Integer.toString((int)Round.round(effect.position*1000, 0)));
		positionSlider.setValue((int)Round.round(effect.position*1000, 0));
		pivotField.setText(Integer.toString((int)Round.round(effect.pivot*1000, 0)));
		pivotSlider.setValue((int)Round.round(effect.pivot*1000, 0));
		rangeField.setText(Integer.toString((int)Round.round(effect.range*1000, 0)));
		rangeSlider.setValue((int)Round.round(effect.range*1000, 0));
		resonanceField.setText(Integer.toString((int)Round.round(effect.resonance*1000, 0)));
		resonanceSlider.setValue((int)Round.round(effect.resonance*1000, 0));
		// Offset uses a plain int cast with no Round call. For example, offset 0.4567 shows 456 in
		// the field and 1456 on the slider.
		offsetField.setText(Integer.toString((int)(effect.offset*1000)));
		offsetSlider.setValue((int)(effect.offset*1000+1000));
		// The field shows the truncated frequency. The slider gets that int divided by 10 with
		// integer division, so 2345.6 shows 2345 and the slider shows 234.
		frequencyField.setText(Integer.toString((int)effect.frequency));
		frequencySlider.setValue((int)effect.frequency/10);
		// Minimum and maximum frequency are truncated for both the field and the slider, with no
		// scaling.
		minFrequencyField.setText(Integer.toString((int)effect.minFrequency));
		minFrequencySlider.setValue((int)effect.minFrequency);
		maxFrequencyField.setText(Integer.toString((int)effect.maxFrequency));
		maxFrequencySlider.setValue((int)effect.maxFrequency);
		// The mix controls set the slider before the field. With suppression on, the order does
		// not matter.
		dryMixSlider.setValue((int)Round.round(effect.dryMix*100, 0));
		dryMixField.setText(Integer.toString((int)Round.round(effect.dryMix*100, 0)));
		wetMixSlider.setValue((int)Round.round(effect.wetMix*100, 0));
		wetMixField.setText(Integer.toString((int)Round.round(effect.wetMix*100, 0)));
		// Restores the flag as it was on entry.
		suppressUpdates = wasSuppressed;
    }

    /**
     * Enables or disables all twenty controls together: ten fields and ten sliders.
     */
    public void enableControls(boolean enableFlag)
    {
        positionField.setEnabled(enableFlag);
		positionSlider.setEnabled(enableFlag);
        pivotField.setEnabled(enableFlag);
		pivotSlider.setEnabled(enableFlag);
        rangeField.setEnabled(enableFlag);
		rangeSlider.setEnabled(enableFlag);
		resonanceField.setEnabled(enableFlag);
		resonanceSlider.setEnabled(enableFlag);
        offsetField.setEnabled(enableFlag);
		offsetSlider.setEnabled(enableFlag);
        frequencyField.setEnabled(enableFlag);
		frequencySlider.setEnabled(enableFlag);
        minFrequencyField.setEnabled(enableFlag);
		minFrequencySlider.setEnabled(enableFlag);
        maxFrequencyField.setEnabled(enableFlag);
		maxFrequencySlider.setEnabled(enableFlag);
        dryMixSlider.setEnabled(enableFlag);
		dryMixField.setEnabled(enableFlag);
        wetMixSlider.setEnabled(enableFlag);
		wetMixField.setEnabled(enableFlag);
    }

    /**
     * Keyboard order: each field then its slider, from position through offset on the first tab
     * and from frequency through wet mix on the second, then back to the position field.
     */
    static class FocusPolicy extends ContainerOrderFocusTraversalPolicy
    {
        /**
         * The panel whose fields supply the traversal order. It is read anew on each call.
         */
        private WahPanel panel;

        FocusPolicy(WahPanel panel)
        {
            super();
            // A null panel fails here, at construction, instead of on the first focus move.
            this.panel = Objects.requireNonNull(panel);
        }

        /**
         * Builds the array on each call, so the order always uses the panel's current control
         * objects. Every field comes directly before its own slider.
         */
        private Component[] order()
        {
            return new Component[] {
                panel.positionField, panel.positionSlider, panel.pivotField, panel.pivotSlider,
                panel.rangeField, panel.rangeSlider, panel.resonanceField, panel.resonanceSlider,
                panel.offsetField, panel.offsetSlider, panel.frequencyField, panel.frequencySlider,
                panel.minFrequencyField, panel.minFrequencySlider, panel.maxFrequencyField,
                panel.maxFrequencySlider, panel.dryMixField, panel.dryMixSlider, panel.wetMixField,
                panel.wetMixSlider };
        }

        /**
         * The position field is the default focus target whichever tab is showing.
         */
        public Component getDefaultComponent(Container container)
        {
            return panel.positionField;
        }

        /**
         * The position field is the first component in the traversal.
         */
        public Component getFirstComponent(Container container)
        {
            return panel.positionField;
        }

        /**
         * The wet mix slider is the last entry of the order, so reverse traversal from the start
         * lands here.
         */
        public Component getLastComponent(Container container)
        {
            return panel.wetMixSlider;
        }

        /**
         * Any component not in the order moves forward to the position field.
         */
        public Component getComponentAfter(Container container, Component component)
        {
            // Linear search of the twenty entries by identity.
            Component[] order = order();
            for (int i = 0; i < order.length; i++) {
                // The modulo wraps the end of the order to the start. The wet mix slider at index
                // 19 gives (19+1) % 20 = 0, the position field.
                if (order[i] == component)
                    return order[(i + 1) % order.length];
            }
            // Components outside the order, such as the tabbed pane, move forward to the position
            // field.
            return panel.positionField;
        }

        /**
         * Exact reverse of getComponentAfter; any other component steps back to the wet mix
         * slider.
         */
        public Component getComponentBefore(Container container, Component component)
        {
            // Same identity search as getComponentAfter.
            Component[] order = order();
            for (int i = 0; i < order.length; i++) {
                // Adding the length before subtracting keeps the index non-negative. The position
                // field at 0 gives (0+20-1) % 20 = 19, the wet mix slider.
                if (order[i] == component)
                    return order[(i + order.length - 1) % order.length];
            }
            // Components outside the order step back to the wet mix slider, the last entry.
            return panel.wetMixSlider;
        }
    }
}
