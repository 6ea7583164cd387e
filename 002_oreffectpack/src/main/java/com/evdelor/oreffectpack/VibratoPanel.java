/*
 * A two-part vibrato editor built on Swing: a left column of four controls and a right column of
 * four controls, each a text field paired with a vertical slider, plus an enable checkbox. Every
 * edit path writes into the shared Vibrato effect through its setters and then calls updateData,
 * which copies the effect's values back into every slider, field and the checkbox, so the effect
 * is the single source of truth. Sliders use scaled integers (tenths, or thousandths above 1.0 for
 * the ratio pair). Right-clicking a control opens a popup that toggles the automation at that
 * control's index. Once the panel is shown, typing can schedule delayed commits on a background
 * scheduler.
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The panel is its own listener for every control, so each handler below first checks the event
 * source to decide which of the eight parameters it concerns.
 */
public class VibratoPanel extends JPanel
implements EffectPanelInterface, 
	ActionListener, 
	FocusListener, 
	ItemListener, 
	MouseListener,
	AncestorListener,
	ChangeListener,
	DocumentListener {
	
	/**
	 * Text fields for the eight parameters, package-private so other classes in this package that
	 * receive the panel can reach them; each field has a slider partner declared below with the
	 * same prefix.
	 */
	JTextField primaryRateField;
	JTextField secondaryRateField;
	JTextField primaryDepthField;
	JTextField secondaryDepthField;
	JTextField primaryRatioField;
	JTextField secondaryRatioField;
	JTextField primaryLevelField;
	JTextField secondaryLevelField;
	/**
	 * Sliders hold the parameter times 10, except the two ratio sliders, which hold (ratio - 1)
	 * times 1000.
	 */
	JSlider primaryRateSlider;
	JSlider secondaryRateSlider;
	JSlider primaryDepthSlider;
	JSlider secondaryDepthSlider;
	JSlider primaryRatioSlider;
	JSlider secondaryRatioSlider;
	JSlider primaryLevelSlider;
	JSlider secondaryLevelSlider;
	/**
	 * Mirrors effect.enabled; updateData sets it and itemStateChanged writes it back.
	 */
	JCheckBox enabledCheckBox;
	
	/**
	 * One popup shared by all sixteen parameter controls; its two items are shown or hidden per
	 * click depending on the chosen automation's state.
	 */
	private JPopupMenu popupMenu;
	private JMenuItem enableAutomationItem;
	private JMenuItem disableAutomationItem;
	/**
	 * The automation picked by the most recent popup trigger; the enable and disable menu items
	 * act on whatever this holds at the time they are chosen.
	 */
	private Automation automation;
	
	/**
	 * Every handler reads and writes this effect, and updateData draws all displayed values from
	 * it.
	 */
	Vibrato effect;
	
	/**
	 * When true, the document listeners return at once and schedule nothing; the constructor
	 * starts it at false.
	 */
	boolean updatesSuppressed;
	/**
	 * Null until ancestorAdded creates it, and while null, scheduleFieldCommit schedules nothing.
	 */
	private ScheduledExecutorService scheduler;
	/**
	 * Counts the commits scheduled since the panel was last added to an ancestor; ancestorAdded
	 * resets it to zero.
	 */
	int pendingEdits; 
	
	/**
	 * Builds both columns, the popup and the key bindings before it stores the effect and calls
	 * updateData, so every control exists by the time values are first copied in. Listeners are
	 * attached as each control is built, which means the first updateData already runs through the
	 * guarded handlers below.
	 */
	public VibratoPanel(Vibrato vibrato, AudioFormat format) {
		
		super();
		
		// The same GridBagConstraints object is reused and mutated for each component; this works
		// because GridBagLayout.setConstraints keeps its own copy, so later changes do not move
		// components that are already placed.
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gbl);
		
		// Header for the left column at cell (0,0); like every caption here, its text is looked up
		// by key in the effect's strings table.
		JLabel modLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ 4712927404258943393L, -5733099582542755843L }).toString()));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets.left = 5;
		gbc.insets.top = 5;
		gbl.setConstraints(modLabel, gbc);
		this.add(modLabel);
		
		// Nested grid for the left column: four columns (rate, depth, ratio, level), each with
		// captions in rows 0 and 1, a field in row 2 and a slider in row 3.
		JPanel primaryPanel = new JPanel();
		GridBagLayout primaryGBL = new GridBagLayout();
		GridBagConstraints primaryGBC = new GridBagConstraints();
		primaryPanel.setLayout(primaryGBL);
		
		// Column 0 of the nested grid; weightx 1 and horizontal fill let the captions and fields
		// stretch to the column width.
		JLabel rateLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ 5260924409633073671L, 3740555480389705607L }).toString()));
		primaryGBC.gridx = 0;
		primaryGBC.gridy = 0;
		primaryGBC.weightx = 1;
		primaryGBC.weighty = 0;
		primaryGBC.fill = GridBagConstraints.HORIZONTAL;
		primaryGBC.anchor = GridBagConstraints.NORTHWEST;
		primaryGBL.setConstraints(rateLabel, primaryGBC);
		primaryPanel.add(rateLabel);
		// insets.top is set to 5 here and never reset in this grid, so every later component in
		// this panel gets the same top gap.
		JLabel rateSubLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ -2249211112423419617L, 4258916340414185794L, 7996912223986651041L }).toString()));
		primaryGBC.gridy = 1;
		primaryGBC.insets.top = 5;
		primaryGBL.setConstraints(rateSubLabel, primaryGBC);
		primaryPanel.add(rateSubLabel);
		// Each field is wired four ways: Enter fires actionPerformed, leaving the field fires
		// focusLost, right-click goes to the popup logic, and text edits reach
		// insertUpdate/removeUpdate.
		primaryRateField = new JTextField(6);
		primaryRateField.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -6816182041331448801L, -794821067766941703L, -2140952847894461952L, -8507061820881996980L, -1476272873330062774L, 5758148431386692370L }).toString()));
		primaryRateField.addActionListener(this);
		primaryRateField.addFocusListener(this);
		primaryRateField.addMouseListener(this);
		primaryRateField.getDocument().addDocumentListener(this);
		primaryGBC.gridy = 2;
		primaryGBC.insets.top = 5;
		primaryGBL.setConstraints(primaryRateField, primaryGBC);
		primaryPanel.add(primaryRateField);
		// Labels every 20 slider units with the value divided by 10, so slider 60 reads as 6,
		// matching the division by 10 in stateChanged.
		Hashtable<Integer, SliderLabel> rateTable = new Hashtable<Integer, SliderLabel>();
		rateTable.put(0, new SliderLabel("0"));
		rateTable.put(20, new SliderLabel("2"));
		rateTable.put(40, new SliderLabel("4"));
		rateTable.put(60, new SliderLabel("6"));
		rateTable.put(80, new SliderLabel("8"));
		rateTable.put(100, new SliderLabel("10"));
		// Range 0..100 covers 0.0 to 10.0 in tenths, the same bounds the field handlers accept.
		// The initial 2 is replaced by updateData at the end of the constructor.
		primaryRateSlider = new JSlider(JSlider.VERTICAL, 0, 100, 2);
		primaryRateSlider.setMajorTickSpacing(20);
		primaryRateSlider.setMinorTickSpacing(5);
		primaryRateSlider.setPaintTicks(true);
		primaryRateSlider.setPaintLabels(true);
		primaryRateSlider.setLabelTable(rateTable);
		primaryRateSlider.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -6816182041331448801L, -794821067766941703L, -2140952847894461952L, -8507061820881996980L, -1476272873330062774L, 5758148431386692370L }).toString()));
		primaryRateSlider.addChangeListener(this);
		primaryRateSlider.addFocusListener(this);
		primaryRateSlider.addMouseListener(this);
		primaryGBC.gridy = 3;
		// weighty 1 is given only to the slider row, so extra vertical space goes to the sliders
		// and not to the captions or fields.
		primaryGBC.weighty = 1;
		primaryGBL.setConstraints(primaryRateSlider, primaryGBC);
		primaryPanel.add(primaryRateSlider);
		
		// Depth column at gridx 1; it has no row-0 caption, so its caption starts at row 1.
		// insets.left 5 set here carries over to columns 2 and 3.
		JLabel depthLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ 5095536396083386187L, -2063869848228247074L, 5552396998203627849L }).toString()));
		primaryGBC.gridx = 1;
		primaryGBC.gridy = 1;
		primaryGBC.weighty = 0;
		primaryGBC.insets.left = 5;
		primaryGBL.setConstraints(depthLabel, primaryGBC);
		primaryPanel.add(depthLabel);
		primaryDepthField = new JTextField(6);
		primaryDepthField.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ 2374924929960170448L, 6460007635170908236L, -6258052666306785151L, -7636347370795197720L, 3993281859058396165L, 7470248446551895324L, 8936179115816433285L }).toString()));
		primaryDepthField.addActionListener(this);
		primaryDepthField.addFocusListener(this);
		primaryDepthField.addMouseListener(this);
		primaryDepthField.getDocument().addDocumentListener(this);
		primaryGBC.gridy = 2;
		primaryGBC.insets.top = 5;
		primaryGBL.setConstraints(primaryDepthField, primaryGBC);
		primaryPanel.add(primaryDepthField);
		// Labels every 50 units as a tenth of the value (150 shows 15), for sliders spanning
		// 0..200, that is 0.0 to 20.0.
		Hashtable<Integer, SliderLabel> depthTable = new Hashtable<Integer, SliderLabel>();
		depthTable.put(0, new SliderLabel("0"));
		depthTable.put(50, new SliderLabel("5"));
		depthTable.put(100, new SliderLabel("10"));
		depthTable.put(150, new SliderLabel("15"));
		depthTable.put(200, new SliderLabel("20"));
		// 0..200 tenths matches the 0..20 range that actionPerformed and focusLost enforce for
		// depth.
		primaryDepthSlider = new JSlider(JSlider.VERTICAL, 0, 200, 2);
		primaryDepthSlider.setMajorTickSpacing(50);
		primaryDepthSlider.setMinorTickSpacing(10);
		primaryDepthSlider.setPaintTicks(true);
		primaryDepthSlider.setPaintLabels(true);
		primaryDepthSlider.setLabelTable(depthTable);
		primaryDepthSlider.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ 2374924929960170448L, 6460007635170908236L, -6258052666306785151L, -7636347370795197720L, 3993281859058396165L, 7470248446551895324L, 8936179115816433285L }).toString()));
		primaryDepthSlider.addChangeListener(this);
		primaryDepthSlider.addFocusListener(this);
		primaryDepthSlider.addMouseListener(this);
		primaryGBC.gridy = 3;
		primaryGBC.weighty = 1;
		primaryGBL.setConstraints(primaryDepthSlider, primaryGBC);
		primaryPanel.add(primaryDepthSlider);
		
		// Ratio column at gridx 2, with captions in rows 0 and 1 like the rate column.
		JLabel ratioLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ -5129111892352217906L, 3454924016693217089L }).toString()));
		primaryGBC.gridx = 2;
		primaryGBC.gridy = 0;
		primaryGBC.weighty = 0;
		primaryGBL.setConstraints(ratioLabel, primaryGBC);
		primaryPanel.add(ratioLabel);
		JLabel scLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ -1331594800690721776L, 2302253460356512960L }).toString()));
		primaryGBC.gridy = 1;
		primaryGBC.insets.top = 5;
		primaryGBL.setConstraints(scLabel, primaryGBC);
		primaryPanel.add(scLabel);
		primaryRatioField = new JTextField(6);
		primaryRatioField.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -1891457585600765155L, 3268685682096285608L, -2166644319296199777L, 7743970133347351091L, 4387548601690060146L, 877193872167981232L }).toString()));
		primaryRatioField.addActionListener(this);
		primaryRatioField.addFocusListener(this);
		primaryRatioField.addMouseListener(this);
		primaryRatioField.getDocument().addDocumentListener(this);
		primaryGBC.gridy = 2;
		primaryGBC.insets.top = 5;
		primaryGBL.setConstraints(primaryRatioField, primaryGBC);
		primaryPanel.add(primaryRatioField);
		// Ratio slider units are thousandths above 1.0: unit 30 is shown as 1.03, and the top unit
		// 50 as 1.05.
		Hashtable<Integer, SliderLabel> ratioTable = new Hashtable<Integer, SliderLabel>();
		ratioTable.put(0, new SliderLabel("1.00"));
		ratioTable.put(10, new SliderLabel("1.01"));
		ratioTable.put(20, new SliderLabel("1.02"));
		ratioTable.put(30, new SliderLabel("1.03"));
		ratioTable.put(40, new SliderLabel("1.04"));
		ratioTable.put(50, new SliderLabel("1.05"));
		// In float, 1.05f - 1.0f is slightly below 0.05, so the product is just under 50 and a
		// bare cast would truncate it to 49. Rounding to zero places first makes the maximum 50,
		// which matches the top label and the 1.05 limit the fields enforce.
		primaryRatioSlider = new JSlider(JSlider.VERTICAL, 0, (int)Round.round((1.05f - 1.0f) * 1000, 0), 20);
		primaryRatioSlider.setMajorTickSpacing(20);
		primaryRatioSlider.setMinorTickSpacing(5);
		primaryRatioSlider.setPaintTicks(true);
		primaryRatioSlider.setPaintLabels(true);
		primaryRatioSlider.setLabelTable(ratioTable);
		primaryRatioSlider.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -1891457585600765155L, 3268685682096285608L, -2166644319296199777L, 7743970133347351091L, 4387548601690060146L, 877193872167981232L }).toString()));
		primaryRatioSlider.addChangeListener(this);
		primaryRatioSlider.addFocusListener(this);
		primaryRatioSlider.addMouseListener(this);
		primaryGBC.gridy = 3;
		primaryGBC.weighty = 1;
		primaryGBL.setConstraints(primaryRatioSlider, primaryGBC);
		primaryPanel.add(primaryRatioSlider);
		
		// Level column at gridx 3; its caption is fetched with the same key as the depth caption.
		JLabel outLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ 5095536396083386187L, -2063869848228247074L, 5552396998203627849L }).toString()));
		primaryGBC.gridx = 3;
		primaryGBC.gridy = 1;
		primaryGBL.setConstraints(outLabel, primaryGBC);
		primaryPanel.add(outLabel);
		primaryLevelField = new JTextField(6);
		primaryLevelField.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -1871497994656949426L, 312889207991283056L, -812331292045367909L, 9065924912448725520L, 7026034316996558107L, -6047113124756740984L, -8945337914996811642L }).toString()));
		primaryLevelField.addActionListener(this);
		primaryLevelField.addFocusListener(this);
		primaryLevelField.addMouseListener(this);
		primaryLevelField.getDocument().addDocumentListener(this);
		primaryGBC.gridy = 2;
		primaryGBC.insets.top = 5;
		primaryGBL.setConstraints(primaryLevelField, primaryGBC);
		primaryPanel.add(primaryLevelField);
		// The level slider spans 0..200 tenths like depth, so it reuses depthTable's labels.
		primaryLevelSlider = new JSlider(JSlider.VERTICAL, 0, 200, 2);
		primaryLevelSlider.setMajorTickSpacing(50);
		primaryLevelSlider.setMinorTickSpacing(10);
		primaryLevelSlider.setPaintTicks(true);
		primaryLevelSlider.setPaintLabels(true);
		primaryLevelSlider.setLabelTable(depthTable);
		primaryLevelSlider.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -1871497994656949426L, 312889207991283056L, -812331292045367909L, 9065924912448725520L, 7026034316996558107L, -6047113124756740984L, -8945337914996811642L }).toString()));
		primaryLevelSlider.addChangeListener(this);
		primaryLevelSlider.addFocusListener(this);
		primaryLevelSlider.addMouseListener(this);
		primaryGBC.gridy = 3;
		primaryGBC.weighty = 1;
		primaryGBL.setConstraints(primaryLevelSlider, primaryGBC);
		primaryPanel.add(primaryLevelSlider);
		
		// Places the left grid at (0,1). fill NONE keeps it at its preferred size, and anchor
		// NORTHWEST pins it to the top-left of its cell.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbl.setConstraints(primaryPanel, gbc);
		this.add(primaryPanel);
		
		// Below the left grid at (0,2), with a bottom inset of 5 that is cleared again for the
		// next component.
		enabledCheckBox = new JCheckBox(vibrato.strings.get(new ObfuscatedString(new long[]{ -9161468275868030085L, -5581611554007027204L, 5869927854805136879L }).toString()));
		enabledCheckBox.addItemListener(this);
		enabledCheckBox.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ 3288709865275250470L, -5937015153392855349L, 8229511776606576776L, 4716843470696016020L, 1936391347984487799L, 5380619117475720307L, 2644801334122951710L, -7660516525723262450L, 3095758329111222701L }).toString()));
		gbc.gridy = 2;
		gbc.weighty = 0;
		gbc.insets.bottom = 5;
		gbl.setConstraints(enabledCheckBox, gbc);
		add(enabledCheckBox);
		
		// Header for the right column at (1,0). insets.left 20 separates the columns, and bottom
		// is reset to 0 because the checkbox set it to 5.
		modLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ 7430580029762358701L, -1646501960482349989L }).toString()));
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weighty = 0;
		gbc.insets.left = 20;
		gbc.insets.top = 5;
		gbc.insets.bottom = 0;
		gbl.setConstraints(modLabel, gbc);
		this.add(modLabel);
		
		// The right grid repeats the left one's layout and ranges control for control, using its
		// own constraints object.
		JPanel secondaryPanel = new JPanel();
		GridBagLayout secondaryGBL = new GridBagLayout();
		GridBagConstraints secondaryGBC = new GridBagConstraints();
		secondaryPanel.setLayout(secondaryGBL);
		
		rateLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ 5260924409633073671L, 3740555480389705607L }).toString()));
		secondaryGBC.gridx = 0;
		secondaryGBC.gridy = 0;
		secondaryGBC.weightx = 1;
		secondaryGBC.weighty = 0;
		secondaryGBC.fill = GridBagConstraints.HORIZONTAL;
		secondaryGBC.anchor = GridBagConstraints.NORTHWEST;
		secondaryGBL.setConstraints(rateLabel, secondaryGBC);
		secondaryPanel.add(rateLabel);
		rateSubLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ -2249211112423419617L, 4258916340414185794L, 7996912223986651041L }).toString()));
		secondaryGBC.gridy = 1;
		secondaryGBC.insets.top = 5;
		secondaryGBL.setConstraints(rateSubLabel, secondaryGBC);
		secondaryPanel.add(rateSubLabel);
		secondaryRateField = new JTextField(6);
		secondaryRateField.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -6816182041331448801L, -794821067766941703L, -2140952847894461952L, -8507061820881996980L, -1476272873330062774L, 5758148431386692370L }).toString()));
		secondaryRateField.addActionListener(this);
		secondaryRateField.addFocusListener(this);
		secondaryRateField.addMouseListener(this);
		secondaryRateField.getDocument().addDocumentListener(this);
		secondaryGBC.gridy = 2;
		secondaryGBC.insets.top = 5;
		secondaryGBL.setConstraints(secondaryRateField, secondaryGBC);
		secondaryPanel.add(secondaryRateField);
		// Rate, depth and ratio sliders in this grid use the same label tables as their
		// left-column partners.
		secondaryRateSlider = new JSlider(JSlider.VERTICAL, 0, 100, 2);
		secondaryRateSlider.setMajorTickSpacing(20);
		secondaryRateSlider.setMinorTickSpacing(5);
		secondaryRateSlider.setPaintTicks(true);
		secondaryRateSlider.setPaintLabels(true);
		secondaryRateSlider.setLabelTable(rateTable);
		secondaryRateSlider.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -6816182041331448801L, -794821067766941703L, -2140952847894461952L, -8507061820881996980L, -1476272873330062774L, 5758148431386692370L }).toString()));
		secondaryRateSlider.addChangeListener(this);
		secondaryRateSlider.addFocusListener(this);
		secondaryRateSlider.addMouseListener(this);
		secondaryGBC.gridy = 3;
		secondaryGBC.weighty = 1;
		secondaryGBL.setConstraints(secondaryRateSlider, secondaryGBC);
		secondaryPanel.add(secondaryRateSlider);
		
		depthLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ 5095536396083386187L, -2063869848228247074L, 5552396998203627849L }).toString()));
		secondaryGBC.gridx = 1;
		secondaryGBC.gridy = 1;
		secondaryGBC.weighty = 0;
		secondaryGBC.insets.left = 5;
		secondaryGBL.setConstraints(depthLabel, secondaryGBC);
		secondaryPanel.add(depthLabel);
		secondaryDepthField = new JTextField(6);
		secondaryDepthField.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ 2374924929960170448L, 6460007635170908236L, -6258052666306785151L, -7636347370795197720L, 3993281859058396165L, 7470248446551895324L, 8936179115816433285L }).toString()));
		secondaryDepthField.addActionListener(this);
		secondaryDepthField.addFocusListener(this);
		secondaryDepthField.addMouseListener(this);
		secondaryDepthField.getDocument().addDocumentListener(this);
		secondaryGBC.gridy = 2;
		secondaryGBC.insets.top = 5;
		secondaryGBL.setConstraints(secondaryDepthField, secondaryGBC);
		secondaryPanel.add(secondaryDepthField);
		secondaryDepthSlider = new JSlider(JSlider.VERTICAL, 0, 200, 2);
		secondaryDepthSlider.setMajorTickSpacing(50);
		secondaryDepthSlider.setMinorTickSpacing(10);
		secondaryDepthSlider.setPaintTicks(true);
		secondaryDepthSlider.setPaintLabels(true);
		secondaryDepthSlider.setLabelTable(depthTable);
		secondaryDepthSlider.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ 2374924929960170448L, 6460007635170908236L, -6258052666306785151L, -7636347370795197720L, 3993281859058396165L, 7470248446551895324L, 8936179115816433285L }).toString()));
		secondaryDepthSlider.addChangeListener(this);
		secondaryDepthSlider.addFocusListener(this);
		secondaryDepthSlider.addMouseListener(this);
		secondaryGBC.gridy = 3;
		secondaryGBC.weighty = 1;
		secondaryGBL.setConstraints(secondaryDepthSlider, secondaryGBC);
		secondaryPanel.add(secondaryDepthSlider);
		
		ratioLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ -5129111892352217906L, 3454924016693217089L }).toString()));
		secondaryGBC.gridx = 2;
		secondaryGBC.gridy = 0;
		secondaryGBC.weighty = 0;
		secondaryGBL.setConstraints(ratioLabel, secondaryGBC);
		secondaryPanel.add(ratioLabel);
		scLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ -1331594800690721776L, 2302253460356512960L }).toString()));
		secondaryGBC.gridy = 1;
		secondaryGBC.insets.top = 5;
		secondaryGBL.setConstraints(scLabel, secondaryGBC);
		secondaryPanel.add(scLabel);
		secondaryRatioField = new JTextField(6);
		secondaryRatioField.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -1891457585600765155L, 3268685682096285608L, -2166644319296199777L, 7743970133347351091L, 4387548601690060146L, 877193872167981232L }).toString()));
		secondaryRatioField.addActionListener(this);
		secondaryRatioField.addFocusListener(this);
		secondaryRatioField.addMouseListener(this);
		secondaryRatioField.getDocument().addDocumentListener(this);
		secondaryGBC.gridy = 2;
		secondaryGBC.insets.top = 5;
		secondaryGBL.setConstraints(secondaryRatioField, secondaryGBC);
		secondaryPanel.add(secondaryRatioField);
		// Same rounded maximum of 50 thousandths as the left ratio slider.
		secondaryRatioSlider = new JSlider(JSlider.VERTICAL, 0, (int)Round.round((1.05f - 1.0f) * 1000, 0), 20);
		secondaryRatioSlider.setMajorTickSpacing(20);
		secondaryRatioSlider.setMinorTickSpacing(5);
		secondaryRatioSlider.setPaintTicks(true);
		secondaryRatioSlider.setPaintLabels(true);
		secondaryRatioSlider.setLabelTable(ratioTable);
		secondaryRatioSlider.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -1891457585600765155L, 3268685682096285608L, -2166644319296199777L, 7743970133347351091L, 4387548601690060146L, 877193872167981232L }).toString()));
		secondaryRatioSlider.addChangeListener(this);
		secondaryRatioSlider.addFocusListener(this);
		secondaryRatioSlider.addMouseListener(this);
		secondaryGBC.gridy = 3;
		secondaryGBC.weighty = 1;
		secondaryGBL.setConstraints(secondaryRatioSlider, secondaryGBC);
		secondaryPanel.add(secondaryRatioSlider);
		
		outLabel = new JLabel(vibrato.strings.get(new ObfuscatedString(new long[]{ 5095536396083386187L, -2063869848228247074L, 5552396998203627849L }).toString()));
		secondaryGBC.gridx = 3;
		secondaryGBC.gridy = 1;
		secondaryGBL.setConstraints(outLabel, secondaryGBC);
		secondaryPanel.add(outLabel);
		secondaryLevelField = new JTextField(6);
		secondaryLevelField.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -1871497994656949426L, 312889207991283056L, -812331292045367909L, 9065924912448725520L, 7026034316996558107L, -6047113124756740984L, -8945337914996811642L }).toString()));
		secondaryLevelField.addActionListener(this);
		secondaryLevelField.addFocusListener(this);
		secondaryLevelField.addMouseListener(this);
		secondaryLevelField.getDocument().addDocumentListener(this);
		secondaryGBC.gridy = 2;
		secondaryGBC.insets.top = 5;
		secondaryGBL.setConstraints(secondaryLevelField, secondaryGBC);
		secondaryPanel.add(secondaryLevelField);
		secondaryLevelSlider = new JSlider(JSlider.VERTICAL, 0, 200, 2);
		secondaryLevelSlider.setMajorTickSpacing(50);
		secondaryLevelSlider.setMinorTickSpacing(10);
		secondaryLevelSlider.setPaintTicks(true);
		secondaryLevelSlider.setPaintLabels(true);
		secondaryLevelSlider.setLabelTable(depthTable);
		secondaryLevelSlider.setToolTipText(vibrato.strings.get(new ObfuscatedString(new long[]{ -1871497994656949426L, 312889207991283056L, -812331292045367909L, 9065924912448725520L, 7026034316996558107L, -6047113124756740984L, -8945337914996811642L }).toString()));
		secondaryLevelSlider.addChangeListener(this);
		secondaryLevelSlider.addFocusListener(this);
		secondaryLevelSlider.addMouseListener(this);
		secondaryGBC.gridy = 3;
		secondaryGBC.weighty = 1;
		secondaryGBL.setConstraints(secondaryLevelSlider, secondaryGBC);
		secondaryPanel.add(secondaryLevelSlider);
		
		// gridx is still 1 from the right header, so this puts the right grid at (1,1), beside the
		// left grid.
		gbc.gridy = 1;
		gbc.weighty = 1;
		gbl.setConstraints(secondaryPanel, gbc);
		this.add(secondaryPanel);
		
		// The two menu items share one listener, actionPerformed, which tells them apart by source
		// and applies the change to the stored automation.
		popupMenu = new JPopupMenu();
		enableAutomationItem = popupMenu.add(vibrato.strings.get(new ObfuscatedString(new long[]{ 1034803758684860771L, 4209646436023784365L, 683783342693354562L }).toString()));
		enableAutomationItem.addActionListener(this);
		disableAutomationItem = popupMenu.add(vibrato.strings.get(new ObfuscatedString(new long[]{ -5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L }).toString()));
		disableAutomationItem.addActionListener(this);
		// No automation is chosen until a popup is triggered on a control.
		automation = null;
		
		// Must be set before updateData below, which reads every value from it.
		this.effect = vibrato;
		
		// One Action per key and field, 32 in all. Each receives this panel so it can reach the
		// package-private controls and effect.
		Action vibPriRateDownFine = new VibratoPrimaryRateDownAction(this);
		Action vibPriRateUpFine = new VibratoPrimaryRateUpAction(this);
		Action vibPriRateDownCoarse = new VibratoSpinnerMinus5Action(this);
		Action vibPriRateUpCoarse = new VibratoSpinnerPlus5Action(this);
		Action vibSecRateDownFine = new VibratoRateMinus1Action(this);
		Action vibSecRateUpFine = new VibratoRatePlus1Action(this);
		Action vibSecRateDownCoarse = new VibratoRateMinus5Action(this);
		Action vibSecRateUpCoarse = new VibratoRatePlus5Action(this);
		Action vibPriDepthDownFine = new VibratoDepthMinus1Action(this);
		Action vibPriDepthUpFine = new VibratoPrimaryDepthUpAction(this);
		Action vibPriDepthDownCoarse = new VibratoPrimaryDepthDownCoarseAction(this);
		Action vibPriDepthUpCoarse = new VibratoPrimaryDepthUpCoarseAction(this);
		Action vibSecDepthDownFine = new VibratoSecondaryDownAction(this);
		Action vibSecDepthUpFine = new VibratoSecondaryUpAction(this);
		Action vibSecDepthDownCoarse = new VibratoSecondaryDownCoarseAction(this);
		Action vibSecDepthUpCoarse = new VibratoSecondaryUpCoarseAction(this);
		Action vibPriRatioDownFine = new VibratoTertiaryDownAction(this); 
		Action vibPriRatioUpFine = new VibratoTertiaryUpAction(this);
		Action vibPriRatioDownCoarse = new VibratoTertiaryDownFineAction(this);
		Action vibPriRatioUpCoarse = new VibratoTertiaryUpFineAction(this);
		Action vibSecRatioDownFine = new VibratoFineDownAction(this); 
		Action vibSecRatioUpFine = new VibratoFineUpAction(this);
		Action vibSecRatioDownCoarse = new VibratoCoarseDownAction(this);
		Action vibSecRatioUpCoarse = new VibratoCoarseUpAction(this); 
		Action vibPriLevDownFine = new VibratoPrimaryLevelDownAction(this);
		Action vibPriLevUpFine = new VibratoPrimaryLevelUpAction(this);
		Action vibPriLevDownCoarse = new VibratoPrimaryLevelCoarseDownAction(this);
		Action vibPriLevUpCoarse = new VibratoSpinnerPlus10Action(this); 
		Action vibSecLevDownFine = new VibratoSpinnerMinus1Action(this);
		Action vibSecLevUpFine = new VibratoSpinnerPlus1Action(this);
		Action vibSecLevDownCoarse = new VibratoSpinnerMinus10Action(this);
		Action vibSecLevUpCoarse = new VibratoSpinnerPlus10BAction(this); 
		
		// For each field, Down, Up, Page Down and Page Up are bound to four of the actions above,
		// in that order. The same four action-map names are reused on every field; this is fine
		// because each field has its own InputMap and ActionMap, so the name resolves to that
		// field's own action.
		primaryRateField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString()); //$NON-NLS-1$
		primaryRateField.getActionMap().put(new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), vibPriRateDownFine);
		primaryRateField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString()); //$NON-NLS-1$
		primaryRateField.getActionMap().put(new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString(), vibPriRateUpFine);
		primaryRateField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString()); //$NON-NLS-1$
		primaryRateField.getActionMap().put(new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString(), vibPriRateDownCoarse);
		primaryRateField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString()); //$NON-NLS-1$
		primaryRateField.getActionMap().put(new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString(), vibPriRateUpCoarse);
		
		// The right-column rate field gets the same four keys, bound to its own set of actions.
		secondaryRateField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString()); //$NON-NLS-1$
		secondaryRateField.getActionMap().put(new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), vibSecRateDownFine);
		secondaryRateField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString()); //$NON-NLS-1$
		secondaryRateField.getActionMap().put(new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString(), vibSecRateUpFine);
		secondaryRateField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString()); //$NON-NLS-1$
		secondaryRateField.getActionMap().put(new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString(), vibSecRateDownCoarse);
		secondaryRateField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString()); //$NON-NLS-1$
		secondaryRateField.getActionMap().put(new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString(), vibSecRateUpCoarse);
		
		// The left depth field: the same four keys, mapped to its own actions.
		primaryDepthField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString()); //$NON-NLS-1$
		primaryDepthField.getActionMap().put(new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), vibPriDepthDownFine);
		primaryDepthField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString()); //$NON-NLS-1$
		primaryDepthField.getActionMap().put(new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString(), vibPriDepthUpFine);
		primaryDepthField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString()); //$NON-NLS-1$
		primaryDepthField.getActionMap().put(new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString(), vibPriDepthDownCoarse);
		primaryDepthField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString()); //$NON-NLS-1$
		primaryDepthField.getActionMap().put(new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString(), vibPriDepthUpCoarse);
		
		// The right depth field: the same four keys, mapped to its own actions.
		secondaryDepthField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString()); //$NON-NLS-1$
		secondaryDepthField.getActionMap().put(new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), vibSecDepthDownFine);
		secondaryDepthField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString()); //$NON-NLS-1$
		secondaryDepthField.getActionMap().put(new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString(), vibSecDepthUpFine);
		secondaryDepthField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString()); //$NON-NLS-1$
		secondaryDepthField.getActionMap().put(new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString(), vibSecDepthDownCoarse);
		secondaryDepthField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString()); //$NON-NLS-1$
		secondaryDepthField.getActionMap().put(new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString(), vibSecDepthUpCoarse);
		
		// The left ratio field: the same four keys, mapped to its own actions.
		primaryRatioField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString()); //$NON-NLS-1$
		primaryRatioField.getActionMap().put(new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), vibPriRatioDownFine);
		primaryRatioField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString()); //$NON-NLS-1$
		primaryRatioField.getActionMap().put(new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString(), vibPriRatioUpFine);
		primaryRatioField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString()); //$NON-NLS-1$
		primaryRatioField.getActionMap().put(new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString(), vibPriRatioDownCoarse);
		primaryRatioField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString()); //$NON-NLS-1$
		primaryRatioField.getActionMap().put(new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString(), vibPriRatioUpCoarse);
		
		// The right ratio field: the same four keys, mapped to its own actions.
		secondaryRatioField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString()); //$NON-NLS-1$
		secondaryRatioField.getActionMap().put(new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), vibSecRatioDownFine);
		secondaryRatioField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString()); //$NON-NLS-1$
		secondaryRatioField.getActionMap().put(new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString(), vibSecRatioUpFine);
		secondaryRatioField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString()); //$NON-NLS-1$
		secondaryRatioField.getActionMap().put(new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString(), vibSecRatioDownCoarse);
		secondaryRatioField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString()); //$NON-NLS-1$
		secondaryRatioField.getActionMap().put(new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString(), vibSecRatioUpCoarse);
		
		// The left level field: the same four keys, mapped to its own actions.
		primaryLevelField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString()); //$NON-NLS-1$
		primaryLevelField.getActionMap().put(new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), vibPriLevDownFine);
		primaryLevelField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString()); //$NON-NLS-1$
		primaryLevelField.getActionMap().put(new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString(), vibPriLevUpFine);
		primaryLevelField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString()); //$NON-NLS-1$
		primaryLevelField.getActionMap().put(new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString(), vibPriLevDownCoarse);
		primaryLevelField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString()); //$NON-NLS-1$
		primaryLevelField.getActionMap().put(new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString(), vibPriLevUpCoarse);
		
		// The right level field: the same four keys, mapped to its own actions.
		secondaryLevelField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString()); //$NON-NLS-1$
		secondaryLevelField.getActionMap().put(new ObfuscatedString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), vibSecLevDownFine);
		secondaryLevelField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString()); //$NON-NLS-1$
		secondaryLevelField.getActionMap().put(new ObfuscatedString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString(), vibSecLevUpFine);
		secondaryLevelField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString()); //$NON-NLS-1$
		secondaryLevelField.getActionMap().put(new ObfuscatedString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString(), vibSecLevDownCoarse);
		secondaryLevelField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString()); //$NON-NLS-1$
		secondaryLevelField.getActionMap().put(new ObfuscatedString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString(), vibSecLevUpCoarse);
		
		// The scheduler stays null here on purpose: any document events fired by the first
		// updateData then schedule no commits.
		updatesSuppressed = false;
		scheduler = null;
		pendingEdits = 0;
		
		// Makes the panel a focus cycle root, so keyboard traversal between its controls follows
		// VibratoPanelFocusPolicy.
		setFocusTraversalPolicy(new VibratoPanelFocusPolicy(this));
		setFocusCycleRoot(true);
		
		// Fills every control from the effect; the slider, checkbox and document listeners already
		// attached may fire during this.
		updateData();
		
		// Added last; ancestorAdded is what creates the scheduler once the panel joins a showing
		// hierarchy.
		addAncestorListener(this);
		
	}
	
	/**
	 * Silently ignores null and any effect that is not a Vibrato. It does not call updateData, so
	 * the controls keep showing the old values until something else refreshes them.
	 */
	public void setEffect(EffectInterface effect) {
		if (effect == null) return;
		if (!(effect instanceof Vibrato)) return;
		this.effect = (Vibrato)effect;
		return;
	}

	/**
	 * Handles slider movement by turning the slider's integer back into a parameter value and then
	 * refreshing everything from the effect.
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() == primaryRateSlider) {
			// updateData calls setValue on every slider, which fires change events. Acting only
			// when the slider has focus keeps those programmatic updates from being written back
			// into the effect, and it skips movement of sliders that do not hold focus.
			if (primaryRateSlider.hasFocus()) {
				// Slider 35 becomes a rate of 3.5. The second argument is false on this path,
				// while focusLost and the checkbox pass true.
				effect.setPrimaryRate(primaryRateSlider.getValue() / 10.f, false);
				updateData();
			}
		} else if (event.getSource() == secondaryRateSlider) {
			if (secondaryRateSlider.hasFocus()) {
				effect.setSecondaryRate(secondaryRateSlider.getValue() / 10f, false);
				updateData();
			}
		} else if (event.getSource() == primaryDepthSlider) {
			if (primaryDepthSlider.hasFocus()) {
				effect.setPrimaryDepth(primaryDepthSlider.getValue() / 10f, false);
				updateData();
			}
		} else if (event.getSource() == secondaryDepthSlider) {
			if (secondaryDepthSlider.hasFocus()) {
				effect.setSecondaryDepth(secondaryDepthSlider.getValue() / 10f, false);
				updateData();
			}
		} else if (event.getSource() == primaryRatioSlider) {
			if (primaryRatioSlider.hasFocus()) {
				// Slider 20 becomes 20 / 1000 + 1 = 1.02.
				effect.setPrimaryRatio(primaryRatioSlider.getValue() / 1000f + 1.f, false);
				updateData();
			}
		} else if (event.getSource() == secondaryRatioSlider) {
			if (secondaryRatioSlider.hasFocus()) {
				effect.setSecondaryRatio(secondaryRatioSlider.getValue() / 1000f + 1.0f, false);
				updateData();
			}
		} else if (event.getSource() == primaryLevelSlider) {
			if (primaryLevelSlider.hasFocus()) {
				effect.setPrimaryLevel(primaryLevelSlider.getValue() / 10f, false);
				updateData();
			}
		} else if (event.getSource() == secondaryLevelSlider) {
			if (secondaryLevelSlider.hasFocus()) {
				effect.setSecondaryLevel(secondaryLevelSlider.getValue() / 10f, false);
				updateData();
			}
		}
	}

	/**
	 * Runs on Enter in a field and on the two automation menu items. Valid field input is sent to
	 * the effect at once; invalid input is not handled here.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		
		if (event.getSource() == primaryRateField) {
			try {
				float f = Float.parseFloat(primaryRateField.getText());
				// Bounds are inclusive, so "0" and "10" are accepted and "10.1" is not.
				if (f < 0f || f > 10f) {
					// Moving focus to the partner slider makes the field lose focus, and focusLost
					// then shows the range or format error and puts focus back on the field; so
					// the error dialog comes from that handler, not from this one.
					primaryRateSlider.grabFocus();
					return;
				}
				// After this commit, updateData rewrites the field with the rounded effect value,
				// so "2.55" can come back as a value rounded to one decimal.
				effect.setPrimaryRate(f, false);
				updateData();
			} catch (NumberFormatException e) { 
				// Text that does not parse, including an empty field, takes the same route to the
				// error dialog via focusLost.
				primaryRateSlider.grabFocus();
			}
		} else if (event.getSource() == secondaryRateField) {
			try {
				float f = Float.parseFloat(secondaryRateField.getText());
				if (f < 0f || f > 10f) {
					secondaryRateSlider.grabFocus();
					return;
				}
				effect.setSecondaryRate(f, false);
				updateData();
			} catch (NumberFormatException e) { 
				secondaryRateSlider.grabFocus();
			}
		} else if (event.getSource() == primaryDepthField) {
			try {
				float f = Float.parseFloat(primaryDepthField.getText());
				// Depth, like level below, accepts 0 to 20 inclusive, matching the 0..200 slider
				// in tenths.
				if (f < 0f || f > 20f) {
					primaryDepthSlider.grabFocus();
					return;
				}
				effect.setPrimaryDepth(f, false);
				updateData();
			} catch (NumberFormatException e) { 
				primaryDepthSlider.grabFocus();
			}
		} else if (event.getSource() == secondaryDepthField) {
			try {
				float f = Float.parseFloat(secondaryDepthField.getText());
				if (f < 0f || f > 20f) {
					secondaryDepthSlider.grabFocus();
					return;
				}
				effect.setSecondaryDepth(f, false);
				updateData();
			} catch (NumberFormatException e) { 
				secondaryDepthSlider.grabFocus();
			}
		} else if (event.getSource() == primaryRatioField) {
			try {
				float f = Float.parseFloat(primaryRatioField.getText());
				// Ratios are limited to 1.0 through 1.05 inclusive; parsing "1.05" gives exactly
				// 1.05f, so the upper bound itself passes.
				if (f < 1.0f || f > 1.05f) {
					primaryRatioSlider.grabFocus();
					return;
				}
				effect.setPrimaryRatio(f, false);
				updateData();
			} catch (NumberFormatException e) { 
				primaryRatioSlider.grabFocus();
			}
		} else if (event.getSource() == secondaryRatioField) {
			try {
				float f = Float.parseFloat(secondaryRatioField.getText());
				if (f < 1.0f || f > 1.05f) {
					secondaryRatioSlider.grabFocus();
					return;
				}
				effect.setSecondaryRatio(f, false);
				updateData();
			} catch (NumberFormatException e) { 
				secondaryRatioSlider.grabFocus();
			}
		} else if (event.getSource() == primaryLevelField) {
			try {
				float f = Float.parseFloat(primaryLevelField.getText());
				if (f < 0f || f > 20f) {
					primaryLevelSlider.grabFocus();
					return;
				}
				effect.setPrimaryLevel(f, false);
				updateData();
			} catch (NumberFormatException e) { 
				primaryLevelSlider.grabFocus();
			}
		} else if (event.getSource() == secondaryLevelField) {
			try {
				float f = Float.parseFloat(secondaryLevelField.getText());
				if (f < 0f || f > 20f) {
					secondaryLevelSlider.grabFocus();
					return;
				}
				effect.setSecondaryLevel(f, false);
				updateData();
			} catch (NumberFormatException e) { 
				secondaryLevelSlider.grabFocus();
			}
		} else if (event.getSource() == enableAutomationItem) {
			automation.setIsActive(true, true);
			return;
		} else if (event.getSource() == disableAutomationItem) {
			automation.setIsActive(false, true);
		}
	}

	/**
	 * Nothing happens on gaining focus; all validation runs when focus leaves.
	 */
	@Override
	public void focusGained(FocusEvent event) {
		return;
	}
	
	/**
	 * Validates a field when focus leaves it, reporting bad input in a modal error dialog. For
	 * sliders, it commits the slider's value if it differs from the effect. Valid field values go
	 * to the effect with true as the second argument, unlike the false used by the Enter and
	 * slider paths.
	 */
	@Override
	public void focusLost(FocusEvent event) {
		
		if (event.getSource() == primaryRateField) {
			try {
				
				float f = Float.parseFloat(primaryRateField.getText());
				// The dialog text is built from looked-up strings around the literal bounds, which
				// must match this check; here 0 and 10.
				if (f < 0f || f > 10f) {
					JOptionPane.showMessageDialog(
							(Component)this, 
							effect.strings.get(new ObfuscatedString(new long[]{ 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + " 0 " + effect.strings.get(new ObfuscatedString(new long[]{ 6843002327063790989L, 2536880651470991020L }).toString()) + " 10", 
							effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
							JOptionPane.ERROR_MESSAGE);
					// Returns focus to the field and then calls updateData, which replaces the
					// rejected text with the effect's current value, so the effect is left
					// unchanged.
					primaryRateField.grabFocus();
					updateData();
					return;
				}
				// A value that passes is committed, then updateData normalizes the field text and
				// moves the slider to match.
				effect.setPrimaryRate(f, true);
				updateData();
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(
						(Component)this, 
						effect.strings.get(new ObfuscatedString(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
						effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
						JOptionPane.ERROR_MESSAGE);
				updateData();
				primaryRateField.grabFocus();
			}
		} else if (event.getSource() == secondaryRateField) {
			try {
				float f = Float.parseFloat(secondaryRateField.getText());
				if (f < 0f || f > 10f) {
					JOptionPane.showMessageDialog(
							(Component)this, 
							effect.strings.get(new ObfuscatedString(new long[]{ 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + " 0 " + effect.strings.get(new ObfuscatedString(new long[]{ 6843002327063790989L, 2536880651470991020L }).toString()) + " 10", 
							effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
							JOptionPane.ERROR_MESSAGE);
					secondaryRateField.grabFocus();
					updateData();
					return;
				}
				effect.setSecondaryRate(f, true);
				updateData();
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(
						(Component)this, 
						effect.strings.get(new ObfuscatedString(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
						effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
						JOptionPane.ERROR_MESSAGE);
				updateData();
				secondaryRateField.grabFocus();
			}
		} else if (event.getSource() == primaryDepthField) {
			try {
				float f = Float.parseFloat(primaryDepthField.getText());
				// Depth and level use 0 and 20 both in the check and in the dialog text.
				if (f < 0f || f > 20f) {
					JOptionPane.showMessageDialog(
							(Component)this, 
							effect.strings.get(new ObfuscatedString(new long[]{ 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + " 0 " + effect.strings.get(new ObfuscatedString(new long[]{ 6843002327063790989L, 2536880651470991020L }).toString()) + " 20", 
							effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
							JOptionPane.ERROR_MESSAGE);
					primaryDepthField.grabFocus();
					updateData();
					return;
				}
				effect.setPrimaryDepth(f, true);
				updateData();
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(
						(Component)this, 
						effect.strings.get(new ObfuscatedString(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
						effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
						JOptionPane.ERROR_MESSAGE);
				updateData();
				primaryDepthField.grabFocus();
			}
		} else if (event.getSource() == secondaryDepthField) {
			try {
				float f = Float.parseFloat(secondaryDepthField.getText());
				if (f < 0f || f > 20f) {
					JOptionPane.showMessageDialog(
							(Component)this, 
							effect.strings.get(new ObfuscatedString(new long[]{ 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + " 0 " + effect.strings.get(new ObfuscatedString(new long[]{ 6843002327063790989L, 2536880651470991020L }).toString()) + " 20", 
							effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
							JOptionPane.ERROR_MESSAGE);
					secondaryDepthField.grabFocus();
					updateData();
					return;
				}
				effect.setSecondaryDepth(f, true);
				updateData();
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(
						(Component)this, 
						effect.strings.get(new ObfuscatedString(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
						effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
						JOptionPane.ERROR_MESSAGE);
				updateData();
				secondaryDepthField.grabFocus();
			}
		} else if (event.getSource() == primaryRatioField) {
			try {
				float f = Float.parseFloat(primaryRatioField.getText());
				// Ratio bounds appear in the dialog as 1.0 and 1.05, matching this check.
				if (f < 1.0f || f > 1.05f) {
					JOptionPane.showMessageDialog(
							(Component)this, 
							effect.strings.get(new ObfuscatedString(new long[]{ 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + " 1.0 " + effect.strings.get(new ObfuscatedString(new long[]{ 6843002327063790989L, 2536880651470991020L }).toString()) + " 1.05", 
							effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
							JOptionPane.ERROR_MESSAGE);
					primaryRatioField.grabFocus();
					updateData();
					return;
				}
				effect.setPrimaryRatio(f, true);
				updateData();
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(
						(Component)this, 
						effect.strings.get(new ObfuscatedString(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
						effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
						JOptionPane.ERROR_MESSAGE);
				updateData();
				primaryRatioField.grabFocus();
			}
		} else if (event.getSource() == secondaryRatioField) {
			try {
				float f = Float.parseFloat(secondaryRatioField.getText());
				if (f < 1.0f || f > 1.05f) {
					JOptionPane.showMessageDialog(
							(Component)this, 
							effect.strings.get(new ObfuscatedString(new long[]{ 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + " 1.0 " + effect.strings.get(new ObfuscatedString(new long[]{ 6843002327063790989L, 2536880651470991020L }).toString()) + " 1.05", 
							effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
							JOptionPane.ERROR_MESSAGE);
					secondaryRatioField.grabFocus();
					updateData();
					return;
				}
				effect.setSecondaryRatio(f, true);
				updateData();
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(
						(Component)this, 
						effect.strings.get(new ObfuscatedString(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
						effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
						JOptionPane.ERROR_MESSAGE);
				updateData();
				secondaryRatioField.grabFocus();
			}
		} else if (event.getSource() == primaryLevelField) {
			try {
				float f = Float.parseFloat(primaryLevelField.getText());
				if (f < 0f || f > 20f) {
					JOptionPane.showMessageDialog(
							(Component)this, 
							effect.strings.get(new ObfuscatedString(new long[]{ 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + " 0 " + effect.strings.get(new ObfuscatedString(new long[]{ 6843002327063790989L, 2536880651470991020L }).toString()) + " 20", 
							effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
							JOptionPane.ERROR_MESSAGE);
					primaryLevelField.grabFocus();
					updateData();
					return;
				}
				effect.setPrimaryLevel(f, true);
				updateData();
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(
						(Component)this, 
						effect.strings.get(new ObfuscatedString(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
						effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
						JOptionPane.ERROR_MESSAGE);
				updateData();
				primaryLevelField.grabFocus();
			}
		} else if (event.getSource() == secondaryLevelField) {
			try {
				float f = Float.parseFloat(secondaryLevelField.getText());
				if (f < 0f || f > 20f) {
					JOptionPane.showMessageDialog(
							(Component)this, 
							effect.strings.get(new ObfuscatedString(new long[]{ 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L }).toString()) + " 0 " + effect.strings.get(new ObfuscatedString(new long[]{ 6843002327063790989L, 2536880651470991020L }).toString()) + " 20", 
							effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
							JOptionPane.ERROR_MESSAGE);
					secondaryLevelField.grabFocus();
					updateData();
					return;
				}
				effect.setSecondaryLevel(f, true);
				updateData();
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(
						(Component)this, 
						effect.strings.get(new ObfuscatedString(new long[]{ -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L }).toString()),
						effect.strings.get(new ObfuscatedString(new long[]{ -832321977300731423L, -5151116108266720965L }).toString()), 
						JOptionPane.ERROR_MESSAGE);
				updateData();
				secondaryLevelField.grabFocus();
			}
		} else if(event.getSource() == primaryRateSlider) {
			if (primaryRateSlider.getValue() != (int)(effect.primaryRate * 10f)) {
				effect.setPrimaryRate(primaryRateSlider.getValue() / 10.f, false);
				updateData();
			}
		} else if(event.getSource() == secondaryRateSlider) {
			if (secondaryRateSlider.getValue() != (int)(effect.secondaryRate * 10f)) {
				effect.setSecondaryRate(secondaryRateSlider.getValue() / 10.f, false);
				updateData();
			}
		} else if (event.getSource() == primaryDepthSlider) {
			if (primaryDepthSlider.getValue() != (int)(effect.primaryDepth * 10f)) {
				effect.setPrimaryDepth(primaryDepthSlider.getValue() / 10.f, false);
				updateData();
			}
		} else if (event.getSource() == secondaryDepthSlider) {
			if (secondaryDepthSlider.getValue() != (int)(effect.secondaryDepth * 10f)) {
				effect.setSecondaryDepth(secondaryDepthSlider.getValue() / 10.f, false);
				updateData();
			}
		} else if (event.getSource() == primaryRatioSlider) {
			// The ratio comparison rounds (ratio - 1) times 1000 before casting, just as
			// updateData does when it sets the slider, so an unchanged ratio such as 1.03 maps to
			// 30 on both sides and causes no write.
			if (primaryRatioSlider.getValue() != (int)Round.round((effect.primaryRatio - 1.f) * 1000f, 0)) {
				effect.setPrimaryRatio(primaryRatioSlider.getValue() / 1000.f + 1.0f, false);
				updateData();
			}
		} else if (event.getSource() == secondaryRatioSlider) {
			if (secondaryRatioSlider.getValue() != (int)Round.round((effect.secondaryRatio - 1.f) * 1000f, 0)) {
				effect.setSecondaryRatio(secondaryRatioSlider.getValue() / 1000.f + 1.0f, false);
				updateData();
			}
		} else if (event.getSource() == primaryLevelSlider) {
			if (primaryLevelSlider.getValue() != (int)(effect.primaryLevel * 10f)) {
				effect.setPrimaryLevel(primaryLevelSlider.getValue() / 10.f, false);
				updateData();
			}
		} else if (event.getSource() == secondaryLevelSlider) {
			if (secondaryLevelSlider.getValue() != (int)(effect.secondaryLevel * 10f)) {
				effect.setSecondaryLevel(secondaryLevelSlider.getValue() / 10.f, false);
				updateData();
			}
		}
		
	}
	
	/**
	 * Writes the checkbox state into the effect. Because setSelected in updateData fires this
	 * listener whenever the state changes, an outside change to effect.enabled is written back
	 * once with the same value, and the refresh that follows leaves the box unchanged, so it does
	 * not repeat.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		
		if (event.getSource() == enabledCheckBox) {
			effect.setEnabled(enabledCheckBox.isSelected(), true);
			updateData();
		}
	}
	
	/**
	 * Clicks are not used; the popup is handled on press and release.
	 */
	@Override
	public void mouseClicked(MouseEvent event) {
		return;
	}
	
	/**
	 * Chooses the automation for the control under the mouse and shows the popup with only the
	 * menu item that flips its current state.
	 */
	private void showAutomationPopup(MouseEvent event) {
		
		// Both checks must pass. isPopupTrigger is set on press on some platforms and on release
		// on others, which is why this method is called from both mousePressed and mouseReleased.
		if (!SwingUtilities.isRightMouseButton(event)) return;
		if (!event.isPopupTrigger()) return;
		
		// Automation indices follow the parameter order: left rate 0, right rate 1, left depth 2,
		// right depth 3, left ratio 4, right ratio 5, left level 6, right level 7. A field and its
		// slider share one index.
		if (event.getSource() == primaryRateField || event.getSource() == primaryRateSlider) {
			automation = effect.getAutomation(0);
		} else if (event.getSource() == secondaryRateField || event.getSource() == secondaryRateSlider) {
			automation = effect.getAutomation(1);
		} else if (event.getSource() == primaryDepthField || event.getSource() == primaryDepthSlider) {
			automation = effect.getAutomation(2);
		} else if (event.getSource() == secondaryDepthField || event.getSource() == secondaryDepthSlider) {
			automation = effect.getAutomation(3);
		} else if (event.getSource() == primaryRatioField || event.getSource() == primaryRatioSlider) {
			automation = effect.getAutomation(4);
		} else if (event.getSource() == secondaryRatioField || event.getSource() == secondaryRatioSlider) {
			automation = effect.getAutomation(5);
		} else if (event.getSource() == primaryLevelField || event.getSource() == primaryLevelSlider) {
			automation = effect.getAutomation(6);
		} else if (event.getSource() == secondaryLevelField || event.getSource() == secondaryLevelSlider) {
			automation = effect.getAutomation(7);
		} else {
			return;
		}
		
		// Exactly one item is visible: "enable" while the automation is inactive, "disable" while
		// it is active.
		enableAutomationItem.setVisible(!automation.getIsActive());
		disableAutomationItem.setVisible(automation.getIsActive());
		
		// The menu opens at the mouse position relative to the clicked control.
		popupMenu.show((Component)event.getSource(), event.getX(), event.getY());
		return;
	}

	/**
	 * On platforms where the popup trigger is on press, the menu opens here.
	 */
	@Override
	public void mousePressed(MouseEvent event) {
		showAutomationPopup(event);
		return;
	}
	
	/**
	 * On platforms where the popup trigger is on release, the menu opens here.
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
		showAutomationPopup(event);
		return;
	}

	/**
	 * Entering and exiting a control has no effect.
	 */
	@Override
	public void mouseEntered(MouseEvent event) {
		return;
	}

	@Override
	public void mouseExited(MouseEvent event) {
		return;
	}

	/**
	 * Text typed into a field can schedule a delayed commit of that field; the commit itself is
	 * done by FieldCommitRunnable.
	 */
	@Override
	public void insertUpdate(DocumentEvent event) {
		
		// While Version.NEXT_VERSION is false, neither document listener does anything, so field
		// edits take effect only through Enter or losing focus.
		if (!Version.NEXT_VERSION) return;
		if (updatesSuppressed) return;
		
		if (event.getDocument() == primaryRateField.getDocument()) {
			// Only a field that holds focus schedules work. Text that updateData writes into
			// unfocused fields therefore starts no commit.
			if (!primaryRateField.hasFocus()) return;
			scheduleFieldCommit(primaryRateField);
		} else if (event.getDocument() == secondaryRateField.getDocument()) {
			if (!secondaryRateField.hasFocus()) return;
			scheduleFieldCommit(secondaryRateField);
		} else if (event.getDocument() == primaryDepthField.getDocument()) {
			if (!primaryDepthField.hasFocus()) return;
			scheduleFieldCommit(primaryDepthField);
		} else if (event.getDocument() == secondaryDepthField.getDocument()) {
			if (!secondaryDepthField.hasFocus()) return;
			scheduleFieldCommit(secondaryDepthField);
		} else if (event.getDocument() == primaryRatioField.getDocument()) {
			if (!primaryRatioField.hasFocus()) return;
			scheduleFieldCommit(primaryRatioField);
		} else if (event.getDocument() == secondaryRatioField.getDocument()) {
			if (!secondaryRatioField.hasFocus()) return;
			scheduleFieldCommit(secondaryRatioField);
		} else if (event.getDocument() == primaryLevelField.getDocument()) {
			if (!primaryLevelField.hasFocus()) return;
			scheduleFieldCommit(primaryLevelField);
		} else if (event.getDocument() == secondaryLevelField.getDocument()) {
			if (!secondaryLevelField.hasFocus()) return;
			scheduleFieldCommit(secondaryLevelField);
		}
		
		return;
	}

	/**
	 * Deletions follow the same rules as insertions. Replacing a field's text fires a removal and
	 * then an insertion, so one setText on a focused field can schedule two commits.
	 */
	@Override
	public void removeUpdate(DocumentEvent event) {
		
		if (!Version.NEXT_VERSION) return;
		if (updatesSuppressed) return;
		
		if (event.getDocument() == primaryRateField.getDocument()) {
			if (!primaryRateField.hasFocus()) return;
			scheduleFieldCommit(primaryRateField);
		} else if (event.getDocument() == secondaryRateField.getDocument()) {
			if (!secondaryRateField.hasFocus()) return;
			scheduleFieldCommit(secondaryRateField);
		} else if (event.getDocument() == primaryDepthField.getDocument()) {
			if (!primaryDepthField.hasFocus()) return;
			scheduleFieldCommit(primaryDepthField);
		} else if (event.getDocument() == secondaryDepthField.getDocument()) {
			if (!secondaryDepthField.hasFocus()) return;
			scheduleFieldCommit(secondaryDepthField);
		} else if (event.getDocument() == primaryRatioField.getDocument()) {
			if (!primaryRatioField.hasFocus()) return;
			scheduleFieldCommit(primaryRatioField);
		} else if (event.getDocument() == secondaryRatioField.getDocument()) {
			if (!secondaryRatioField.hasFocus()) return;
			scheduleFieldCommit(secondaryRatioField);
		} else if (event.getDocument() == primaryLevelField.getDocument()) {
			if (!primaryLevelField.hasFocus()) return;
			scheduleFieldCommit(primaryLevelField);
		} else if (event.getDocument() == secondaryLevelField.getDocument()) {
			if (!secondaryLevelField.hasFocus()) return;
			scheduleFieldCommit(secondaryLevelField);
		}
		
		return;
	}

	/**
	 * Plain text fields report typed text through insert and remove events, so attribute changes
	 * here are ignored.
	 */
	@Override
	public void changedUpdate(DocumentEvent event) {
	}

	
	/**
	 * Runs the refresh Runnable on the Swing event thread and blocks until it finishes. It must be
	 * called from another thread, such as a scheduler task, because invokeAndWait throws an Error
	 * on the event thread. If the run fails or the wait is interrupted, this returns without
	 * reporting anything.
	 */
	void updateDataOnEventThread() {
		try {
			SwingUtilities.invokeAndWait(new VibratoUpdateRunnable(this));
		} catch (InvocationTargetException | InterruptedException e) {
			return;
		}
	}

	// Schedules the typed text of the field to be handled after a short delay
	private void scheduleFieldCommit(JTextField field) {
		
		// Before the panel has been added to an ancestor, the scheduler is still null and the edit
		// is dropped.
		if (scheduler == null) return;
		
		// The count goes up once for every scheduled task, so several quick keystrokes leave
		// several tasks pending at once, each due 800 ms after its own keystroke.
		pendingEdits++;
		// The task runs on the scheduler's single background thread, not the Swing event thread.
		scheduler.schedule(
				new FieldCommitRunnable(this, field), 
				800L, 
				TimeUnit.MILLISECONDS
				);
		
		return;
	}

	/**
	 * Runs each time the panel joins a hierarchy, for example when it is shown: the count resets
	 * and a fresh single-thread scheduler is created, so delayed tasks run one at a time in order
	 * of their due times.
	 */
	@Override
	public void ancestorAdded(AncestorEvent event) {
		pendingEdits = 0;
		scheduler = Executors.newScheduledThreadPool(1);
		return;
	}

	/**
	 * Stops the scheduler from accepting new tasks. By the default policy of
	 * ScheduledThreadPoolExecutor, delayed tasks that are already queued still run after shutdown.
	 */
	@Override
	public void ancestorRemoved(AncestorEvent event) {
		scheduler.shutdown();
		return;
	}

	/**
	 * Moves within the hierarchy need no action.
	 */
	@Override
	public void ancestorMoved(AncestorEvent event) {
	}

	/**
	 * Copies every effect value into its slider and field and sets the checkbox; all edit paths in
	 * this panel finish by calling it. Setting these values fires the change, item and document
	 * listeners; the focus checks and flags in those handlers decide what they do in response.
	 */
	public void updateData() {
		enabledCheckBox.setSelected(effect.enabled);
		// A plain cast truncates: rate 3.47 times 10 gives 34.7, so the slider is set to 34.
		primaryRateSlider.setValue((int)(effect.primaryRate * 10f));
		// Shown with one decimal place after rounding, so 3.47 is shown as 3.5 even though the
		// slider is at 34.
		primaryRateField.setText(Float.toString((float)Round.round(effect.primaryRate, 1)));
		secondaryRateSlider.setValue((int)(effect.secondaryRate * 10f));
		secondaryRateField.setText(Float.toString((float)Round.round(effect.secondaryRate, 1)));
		primaryDepthSlider.setValue((int)(effect.primaryDepth * 10f));
		primaryDepthField.setText(Float.toString((float)Round.round(effect.primaryDepth, 1)));
		secondaryDepthSlider.setValue((int)(effect.secondaryDepth * 10f));
		secondaryDepthField.setText(Float.toString((float)Round.round(effect.secondaryDepth, 1)));
		// Ratio 1.024 gives 24 on the slider after rounding (1.024 - 1) times 1000 to a whole
		// number.
		primaryRatioSlider.setValue((int)Round.round((effect.primaryRatio - 1.f) * 1000f, 0));
		// pad the ratio text to three decimal places
		String temp = Float.toString((float)Round.round(effect.primaryRatio, 3));
		// Counts the characters after the decimal point. For example, 1.0 prints as "1.0", so
		// digits is 1 and two zeros are added to give "1.000"; 1.02 gives 1 more zero, making
		// "1.020"; 1.025 is left as is.
		int digits = temp.length() - temp.indexOf('.') - 1;
		if (digits < 2) temp += "00";
		else if (digits < 3) temp += "0";		
		primaryRatioField.setText(temp);
		// Same slider scaling and three-decimal padding for the right-column ratio.
		secondaryRatioSlider.setValue((int)Round.round((effect.secondaryRatio - 1.f) * 1000f, 0));
		temp = Float.toString((float)Round.round(effect.secondaryRatio, 3));
		digits = temp.length() - temp.indexOf('.') - 1;
		if (digits < 2) temp += "00";
		else if (digits < 3) temp += "0";	
		secondaryRatioField.setText(temp);
		// Levels use the same tenths scaling and one-decimal text as rate and depth.
		primaryLevelSlider.setValue((int)(effect.primaryLevel * 10f));
		primaryLevelField.setText(Float.toString((float)Round.round(effect.primaryLevel, 1)));
		secondaryLevelSlider.setValue((int)(effect.secondaryLevel * 10f));
		secondaryLevelField.setText(Float.toString((float)Round.round(effect.secondaryLevel, 1)));
		return;
	}
	
	/**
	 * Turns all seventeen input controls on or off together: the checkbox and every slider and
	 * field. Captions and the popup menu are not changed, and the effect's values are not touched.
	 */
	public void enableControls(boolean enable) {
		
		enabledCheckBox.setEnabled(enable);
		primaryRateSlider.setEnabled(enable);
		primaryRateField.setEnabled(enable);
		secondaryRateSlider.setEnabled(enable);
		secondaryRateField.setEnabled(enable);
		primaryDepthSlider.setEnabled(enable);
		primaryDepthField.setEnabled(enable);
		secondaryDepthSlider.setEnabled(enable);
		secondaryDepthField.setEnabled(enable);
		primaryRatioSlider.setEnabled(enable);
		primaryRatioField.setEnabled(enable);
		secondaryRatioSlider.setEnabled(enable);
		secondaryRatioField.setEnabled(enable);
		primaryLevelSlider.setEnabled(enable);
		primaryLevelField.setEnabled(enable);
		secondaryLevelSlider.setEnabled(enable);
		secondaryLevelField.setEnabled(enable);
		
		return;
		
	}
	
}
