/*
 * Builds a three-tab Swing editor for a MultitapDelay and keeps its controls and the delay's
 * values in step in both directions. The constructor lays out pairs of text fields and sliders,
 * registers the panel itself as the listener for its controls' events, and binds arrow and page
 * keys to step actions. updateData then copies the delay's values into every control while
 * suppressUpdates is set. User edits flow back in three ways: stateChanged while a focused slider
 * moves, actionPerformed when Enter is pressed, and focusLost when a control is left. Each path
 * converts the control's integer scale to the delay's value, calls a setter and refreshes through
 * updateData. When Version.NEXT_VERSION is set, typing also queues delayed commits on a
 * single-thread scheduler that ancestorAdded creates and ancestorRemoved shuts down, and
 * right-clicks open a menu that shows or hides the parameter's automation.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 A panel for changing the settings for a multitap delay
 */
public class MultitapDelayPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, MouseListener, AncestorListener, ChangeListener, DocumentListener, ListSelectionListener
{
	//Container for all the tabs
	JTabbedPane tabbedPane;

	int selectedTap;

	//The preview graph
	private MultitapDelayGraph delayGraph;

	/*feedback text field*/
	JTextField feedbackField;
	/*feedback slider*/
	JSlider feedbackSlider;

	/*tap 1 time text field*/
	JTextField tap1TimeField;
	/*tap 2 time text field*/
	JTextField tap2TimeField;

	/*tap 1 time slider*/
	JSlider tap1TimeSlider;
	/*tap 2 time slider*/
	JSlider tap2TimeSlider;

	/*tap 1 level text field*/
	JTextField tap1LevelField;
	/*tap 2 level text field*/
	JTextField tap2LevelField;

	/*tap 1 level slider*/
	JSlider tap1LevelSlider;
	/*tap 2 level slider*/
	JSlider tap2LevelSlider;

	/*tap 1 repeat text field*/
	JTextField tap1RepeatField;
	/*tap 1 repeat slider*/
	JSlider tap1RepeatSlider;

	/*tap 2 repeat text field*/
	JTextField tap2RepeatField;
	/*tap 2 repeat slider*/
	JSlider tap2RepeatSlider;

	/*tap 1 sync checkbox*/
	JCheckBox tap1SyncBox;
	/*tap 2 sync checkbox*/
	JCheckBox tap2SyncBox;
	/*tap enabled checkbox*/
	JCheckBox tapEnabledBox;

	/**
	 * The tap list box, for selecting the tap edited in the levels panel
	 */
	JList tapList;
	/*add tap button*/
	JButton addTapButton;
	/*remove tap button*/
	JButton removeTapButton;
	/*move up button*/
	JButton moveUpButton;
	/*move down button*/
	JButton moveDownButton;

	/**
	 * Per-tap controls on the taps tab; they always edit the tap at delay.currentTap, which the
	 * tap list selection sets. The first and second pairs use a 0 to 1000 slider scale and divide
	 * by 1000, so a slider at 250 stores 0.25. The third to sixth pairs use 0 to 100 and divide by
	 * 100, so 40 stores 0.4.
	 */
	JTextField firstLevelField;
	JSlider firstLevelSlider;

	/**
	 * The third pair sits in the middle column of the left group of three in the taps tab and
	 * shares its title text with the fourth pair, which holds the same place in the right group.
	 */
	JTextField thirdLevelField;
	JSlider thirdLevelSlider;

	/**
	 * The fifth and sixth pairs are switched off by updateSelectedTap and enableControls whenever
	 * the selected tap is the last entry of delay.taps, and switched back on for any other tap.
	 */
	JTextField fifthLevelField;
	JSlider fifthLevelSlider;

	/**
	 * The second pair heads the right-hand group of columns in the taps tab, mirroring the first
	 * pair on the left; it uses the same 0 to 1000 scale, label table and tooltip key.
	 */
	JTextField secondLevelField;
	JSlider secondLevelSlider;

	/**
	 * The keys bound to this field in the constructor run the tapPanDown and tapPanUp actions for
	 * Down and Up, and mixDown and mixUp for the page keys.
	 */
	JTextField fourthLevelField;
	JSlider fourthLevelSlider;

	/**
	 * The keys on this field run the Tap2 decrement and increment actions created in the
	 * constructor, by one for the arrow keys and by five for the page keys.
	 */
	JTextField sixthLevelField;
	JSlider sixthLevelSlider;

	/*dry mix text field*/
	JTextField dryMixField;
	/*dry mix slider*/
	JSlider dryMixSlider;

	/*wet mix text field*/
	JTextField wetMixField;
	/*wet mix slider*/
	JSlider wetMixSlider;

	//Right-click menu
	private JPopupMenu popupMenu;
	/**
	 * Only one of the two items is shown at a time; showPopupMenu makes visible the item that
	 * flips the current active state of selectedAutomation.
	 */
	private JMenuItem showAutomationItem, hideAutomationItem;
	/**
	 * Set by showPopupMenu to the Automation of the right-clicked control and read back by the two
	 * menu items in actionPerformed. It is null until the first popup has been opened, which is
	 * the only way those items can be clicked.
	 */
	private Automation selectedAutomation;

	//Pointer to the delay that this panel is editing
	MultitapDelay delay;
	CursorReadout4 presets;

	//When set, text field document events are ignored
	boolean suppressUpdates;

	//Queues updates from text field edits
	private ScheduledExecutorService scheduler;
	/**
	 * Counts delayed commits queued by queueUpdate, one per accepted keystroke. The constructor
	 * and ancestorAdded reset it to 0.
	 */
	int pendingUpdates;

	/**
	 * Creates a new panel to edit a multitap delay
	 * @param delay the delay to be edited
	 */
	public MultitapDelayPanel(MultitapDelay delay, AudioFormat format)
	{
	//FIRST TAB
		JPanel timingTab = new JPanel();
		// Every GridBagLayout in this constructor is fed through one reused GridBagConstraints
		// object. setConstraints stores a copy, so the object may be changed between components,
		// but any field set for one component carries over to the next until it is set again. That
		// is why later steps reset weighty, insets and gridy explicitly; leaving one out moves or
		// stretches the next component.
		GridBagLayout timingTabLayout = new GridBagLayout();
		GridBagConstraints timingTabConstraints = new GridBagConstraints();
		timingTab.setLayout(timingTabLayout);

		// All visible texts, labels and tooltips alike, are looked up by key in the delay's string
		// table, so the wording comes from that table and not from this class.
		JLabel timeHeader = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{3200829662169684453L, -4595000684873943017L}).toString()));
		timingTabConstraints.gridx = 0;
		timingTabConstraints.gridy = 0;
		timingTabConstraints.weightx = 0.0;
		timingTabConstraints.weighty = 0.0;
		// NORTHWEST with BOTH fill pins each cell to the top left and stretches the component over
		// its cell; the left and top insets of 5 give the header its margin and stay set for the
		// next component placed with these constraints.
		timingTabConstraints.anchor = GridBagConstraints.NORTHWEST;
		timingTabConstraints.fill = GridBagConstraints.BOTH;
		timingTabConstraints.insets.left = 5;
		timingTabConstraints.insets.top = 5;
		timingTabLayout.setConstraints(timeHeader, timingTabConstraints);
		timingTab.add(timeHeader);

		//PANEL FOR TAP 1 COLUMN
		JPanel tap1TimeColumn = new JPanel();
		// This column panel holds three sub-columns for tap 1: time at gridx 0, level at gridx 1
		// and repetitions at gridx 2. Each sub-column stacks a title in row 0, a text field in row
		// 1 and a slider in row 2.
		GridBagLayout tap1TimeLayout = new GridBagLayout();
		GridBagConstraints tap1TimeConstraints = new GridBagConstraints();
		tap1TimeColumn.setLayout(tap1TimeLayout);
		JLabel tap1TimeTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{8259250848611529102L, 2301687713571095576L, -3068880241406196214L}).toString()));
		tap1TimeConstraints.gridx = 0;
		tap1TimeConstraints.gridy = 0;
		// weightx 1.0 stays set for every component in this column, so the three sub-columns share
		// spare width evenly instead of bunching to the left.
		tap1TimeConstraints.weightx = 1.0;
		tap1TimeConstraints.weighty = 0.0;
		tap1TimeConstraints.anchor = GridBagConstraints.NORTHWEST;
		tap1TimeConstraints.fill = GridBagConstraints.BOTH;
		tap1TimeLayout.setConstraints(tap1TimeTitle, tap1TimeConstraints);
		tap1TimeColumn.add(tap1TimeTitle);
		//Value field
		tap1TimeField = new JTextField(6);
		// A field and its slider always share one tooltip key, so both halves of a parameter show
		// the same hint.
		tap1TimeField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{228100497090094450L, 1715314815551731069L, -5767111245632254074L, 7625744649177714849L, -579457419460536277L}).toString()));
		// With these listeners Enter reaches actionPerformed, leaving the field reaches focusLost,
		// and mouse presses and releases reach showPopupMenu, which opens the automation menu for
		// tap 1 time.
		tap1TimeField.addActionListener(this);
		tap1TimeField.addFocusListener(this);
		tap1TimeField.addMouseListener(this);
		// The document listener feeds the delayed-commit path in insertUpdate and removeUpdate.
		// That path acts only while this field has focus and suppressUpdates is clear, so the text
		// written by updateData does not queue a commit.
		tap1TimeField.getDocument().addDocumentListener(this);
		// Row 1 places the field under the title. The top inset of 5 set here is still in effect
		// when the slider row is added, so the slider is spaced the same way.
		tap1TimeConstraints.gridy = 1;
		tap1TimeConstraints.insets.top = 5;
		tap1TimeLayout.setConstraints(tap1TimeField, tap1TimeConstraints);
		tap1TimeColumn.add(tap1TimeField);
		//Slider
		Hashtable timeLabels = new Hashtable();
		// One label table keyed by slider value is shared by the two tap time sliders and the
		// first and second per-tap sliders, all of which run from 0 to 1000, so every key falls
		// inside each slider's range.
		timeLabels.put(0, new SliderLabel("0"));
		timeLabels.put(200, new SliderLabel("200"));
		timeLabels.put(400, new SliderLabel("400"));
		timeLabels.put(600, new SliderLabel("600"));
		timeLabels.put(800, new SliderLabel("800"));
		timeLabels.put(1000, new SliderLabel("1000"));
		// The range 0 to 1000 matches the divide-by-1000 conversions in the handlers. A slider
		// value of 400 becomes 0.4 in setTap1Time, and the text field accepts the same 0 to 1000
		// before dividing.
		tap1TimeSlider = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
		tap1TimeSlider.setMajorTickSpacing(200);
		// Major ticks every 200 line up with the label keys, and minor ticks every 50 give four
		// steps between neighbouring labels.
		tap1TimeSlider.setMinorTickSpacing(50);
		tap1TimeSlider.setPaintTicks(true);
		tap1TimeSlider.setPaintLabels(true);
		// A preferred size of 50 by 150 sets the slider's height. The tap 1 level slider uses the
		// same size; the others take their default size.
		tap1TimeSlider.setPreferredSize(new Dimension(50, 150));
		tap1TimeSlider.setLabelTable(timeLabels);
		tap1TimeSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{228100497090094450L, 1715314815551731069L, -5767111245632254074L, 7625744649177714849L, -579457419460536277L}).toString()));
		tap1TimeSlider.addChangeListener(this);
		tap1TimeSlider.addFocusListener(this);
		tap1TimeSlider.addMouseListener(this);
		tap1TimeConstraints.gridy = 2;
		// weighty 1.0 on the slider row gives the sliders the column's spare height, while the
		// title and field rows keep their natural height because weighty goes back to 0 before
		// each of them.
		tap1TimeConstraints.weighty = 1.0;
		tap1TimeLayout.setConstraints(tap1TimeSlider, tap1TimeConstraints);
		tap1TimeColumn.add(tap1TimeSlider);
		//Level column
		JLabel tap1TimeUnitLabel = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{2413513438003447308L, 5051388534156249841L, 6965239604697403020L}).toString()));
		// Moving to gridx 1 for the level sub-column resets weighty and the top inset to 0 for its
		// title row. The left inset of 5 set here separates the level sub-column from the time
		// sub-column and stays for the repetitions sub-column too.
		tap1TimeConstraints.gridx = 1;
		tap1TimeConstraints.gridy = 0;
		tap1TimeConstraints.weighty = 0.0;
		tap1TimeConstraints.insets.top = 0;
		tap1TimeConstraints.insets.left = 5;
		tap1TimeLayout.setConstraints(tap1TimeUnitLabel, tap1TimeConstraints);
		tap1TimeColumn.add(tap1TimeUnitLabel);
		tap1LevelField = new JTextField(6);
		tap1LevelField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{9205492692334122191L, 8765638616500505513L, 1548549649454633640L, 7666730989794254594L, 5872577489954075378L}).toString()));
		tap1LevelField.addActionListener(this);
		tap1LevelField.addFocusListener(this);
		tap1LevelField.addMouseListener(this);
		tap1LevelField.getDocument().addDocumentListener(this);
		tap1TimeConstraints.gridy = 1;
		tap1TimeConstraints.insets.top = 5;
		tap1TimeLayout.setConstraints(tap1LevelField, tap1TimeConstraints);
		tap1TimeColumn.add(tap1LevelField);
		// A shared percent label table for the tap level sliders and the third to sixth per-tap
		// sliders, all of which run from 0 to 100.
		Hashtable percentLabels = new Hashtable();
		percentLabels.put(0, new SliderLabel("0"));
		percentLabels.put(20, new SliderLabel("20"));
		percentLabels.put(40, new SliderLabel("40"));
		percentLabels.put(60, new SliderLabel("60"));
		percentLabels.put(80, new SliderLabel("80"));
		percentLabels.put(100, new SliderLabel("100"));
		// A level slider value of 75 reaches setTap1Level as 0.75. The text field checks the same
		// 0 to 100 range before it divides.
		tap1LevelSlider = new JSlider(JSlider.VERTICAL, 0, 100, 0);
		tap1LevelSlider.setMajorTickSpacing(20);
		tap1LevelSlider.setMinorTickSpacing(5);
		tap1LevelSlider.setPaintTicks(true);
		tap1LevelSlider.setPaintLabels(true);
		tap1LevelSlider.setPreferredSize(new Dimension(50, 150));
		tap1LevelSlider.setLabelTable(percentLabels);
		tap1LevelSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{9205492692334122191L, 8765638616500505513L, 1548549649454633640L, 7666730989794254594L, 5872577489954075378L}).toString()));
		tap1LevelSlider.addChangeListener(this);
		tap1LevelSlider.addFocusListener(this);
		tap1LevelSlider.addMouseListener(this);
		tap1TimeConstraints.gridy = 2;
		tap1TimeConstraints.weighty = 1.0;
		tap1TimeLayout.setConstraints(tap1LevelSlider, tap1TimeConstraints);
		tap1TimeColumn.add(tap1LevelSlider);
		//REPETITION HEADING
		JLabel tap1RepeatTitle = new JLabel(delay.getStrings().get("Repetitions"));
		// The repetitions sub-column goes to gridx 2, reusing the left inset of 5 from the level
		// sub-column.
		tap1TimeConstraints.gridx = 2;
		tap1TimeConstraints.gridy = 0;
		tap1TimeConstraints.weighty = 0.0;
		tap1TimeConstraints.insets.top = 0;
		tap1TimeLayout.setConstraints(tap1RepeatTitle, tap1TimeConstraints);
		tap1TimeColumn.add(tap1RepeatTitle);
		//Repetition text field
		tap1RepeatField = new JTextField(6);
		tap1RepeatField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-3704989163142279202L, 6263482086540299418L, -7491719381075187843L, -6617390909189324670L, 3038144728444891778L, 1883777967467800681L}).toString()));
		tap1RepeatField.addActionListener(this);
		tap1RepeatField.addFocusListener(this);
		tap1RepeatField.addMouseListener(this);
		tap1RepeatField.getDocument().addDocumentListener(this);
		tap1TimeConstraints.gridy = 1;
		tap1TimeConstraints.insets.top = 5;
		tap1TimeLayout.setConstraints(tap1RepeatField, tap1TimeConstraints);
		tap1TimeColumn.add(tap1RepeatField);
		// Labels every 5 across the 0 to 20 repetition range.
		Hashtable repeatLabels = new Hashtable();
		repeatLabels.put(0, new SliderLabel("0"));
		repeatLabels.put(5, new SliderLabel("5"));
		repeatLabels.put(10, new SliderLabel("10"));
		repeatLabels.put(15, new SliderLabel("15"));
		repeatLabels.put(20, new SliderLabel("20"));
		// The range 0 to 20 equals the bounds the repetitions field accepts. Slider values go to
		// setTap1Repetitions unscaled, so position 7 means 7.
		tap1RepeatSlider = new JSlider(JSlider.VERTICAL, 0, 20, 0);
		tap1RepeatSlider.setMajorTickSpacing(5);
		tap1RepeatSlider.setMinorTickSpacing(5);
		tap1RepeatSlider.setPaintTicks(true);
		tap1RepeatSlider.setPaintLabels(true);
		tap1RepeatSlider.setLabelTable(repeatLabels);
		tap1RepeatSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-3704989163142279202L, 6263482086540299418L, -7491719381075187843L, -6617390909189324670L, 3038144728444891778L, 1883777967467800681L}).toString()));
		tap1RepeatSlider.addChangeListener(this);
		tap1RepeatSlider.addFocusListener(this);
		tap1RepeatSlider.addMouseListener(this);
		tap1TimeConstraints.gridy = 2;
		tap1TimeConstraints.weighty = 1.0;
		tap1TimeLayout.setConstraints(tap1RepeatSlider, tap1TimeConstraints);
		tap1TimeColumn.add(tap1RepeatSlider);
		//Add it to the first tab
		timingTabConstraints.gridy = 1;
		timingTabConstraints.weighty = 1.0;
		timingTabConstraints.insets.bottom = 5;
		timingTabLayout.setConstraints(tap1TimeColumn, timingTabConstraints);
		timingTab.add(tap1TimeColumn);

		//PANEL FOR TAP 2 COLUMN
		JLabel tap2ColumnTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{7619863043813751411L, -7562076311070442496L}).toString()));
		// The tap 2 title shares row 0 with the header but sits in column 1. The left inset of 20
		// sets it apart from tap 1, and the bottom inset goes back to 0 so the title row is not
		// padded.
		timingTabConstraints.gridx = 1;
		timingTabConstraints.gridy = 0;
		timingTabConstraints.weighty = 0.0;
		timingTabConstraints.insets.left = 20;
		timingTabConstraints.insets.top = 5;
		timingTabConstraints.insets.bottom = 0;
		timingTabLayout.setConstraints(tap2ColumnTitle, timingTabConstraints);
		timingTab.add(tap2ColumnTitle);

		// Built the same way as the tap 1 column, with its own layout and constraints object. Only
		// the controls, the initial slider values and the repetition tick spacing differ.
		JPanel tap2Column = new JPanel();
		GridBagLayout tap2Layout = new GridBagLayout();
		GridBagConstraints tap2Constraints = new GridBagConstraints();
		tap2Column.setLayout(tap2Layout);
		JLabel tap2TimeTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{8259250848611529102L, 2301687713571095576L, -3068880241406196214L}).toString()));
		tap2Constraints.gridx = 0;
		tap2Constraints.gridy = 0;
		tap2Constraints.weightx = 1.0;
		tap2Constraints.weighty = 0.0;
		tap2Constraints.anchor = GridBagConstraints.NORTHWEST;
		tap2Constraints.fill = GridBagConstraints.BOTH;
		tap2Layout.setConstraints(tap2TimeTitle, tap2Constraints);
		tap2Column.add(tap2TimeTitle);
		//Value field
		tap2TimeField = new JTextField(6);
		tap2TimeField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{228100497090094450L, 1715314815551731069L, -5767111245632254074L, 7625744649177714849L, -579457419460536277L}).toString()));
		tap2TimeField.addActionListener(this);
		tap2TimeField.addFocusListener(this);
		tap2TimeField.addMouseListener(this);
		tap2TimeField.getDocument().addDocumentListener(this);
		tap2Constraints.gridy = 1;
		tap2Constraints.insets.top = 5;
		tap2Layout.setConstraints(tap2TimeField, tap2Constraints);
		tap2Column.add(tap2TimeField);
		//Slider
		tap2TimeSlider = new JSlider(JSlider.VERTICAL, 0, 1000, 100);
		tap2TimeSlider.setMajorTickSpacing(200);
		tap2TimeSlider.setMinorTickSpacing(50);
		tap2TimeSlider.setPaintTicks(true);
		tap2TimeSlider.setPaintLabels(true);
		tap2TimeSlider.setLabelTable(timeLabels);
		tap2TimeSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{228100497090094450L, 1715314815551731069L, -5767111245632254074L, 7625744649177714849L, -579457419460536277L}).toString()));
		tap2TimeSlider.addChangeListener(this);
		tap2TimeSlider.addFocusListener(this);
		tap2TimeSlider.addMouseListener(this);
		tap2Constraints.gridy = 2;
		tap2Constraints.weighty = 1.0;
		tap2Layout.setConstraints(tap2TimeSlider, tap2Constraints);
		tap2Column.add(tap2TimeSlider);
		//Level column
		JLabel tap2TimeUnitLabel = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{2413513438003447308L, 5051388534156249841L, 6965239604697403020L}).toString()));
		tap2Constraints.gridx = 1;
		tap2Constraints.gridy = 0;
		tap2Constraints.weighty = 0.0;
		tap2Constraints.insets.top = 0;
		tap2Constraints.insets.left = 5;
		tap2Layout.setConstraints(tap2TimeUnitLabel, tap2Constraints);
		tap2Column.add(tap2TimeUnitLabel);
		tap2LevelField = new JTextField(6);
		tap2LevelField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{9205492692334122191L, 8765638616500505513L, 1548549649454633640L, 7666730989794254594L, 5872577489954075378L}).toString()));
		tap2LevelField.addActionListener(this);
		tap2LevelField.addFocusListener(this);
		tap2LevelField.addMouseListener(this);
		tap2LevelField.getDocument().addDocumentListener(this);
		tap2Constraints.gridy = 1;
		tap2Constraints.insets.top = 5;
		tap2Layout.setConstraints(tap2LevelField, tap2Constraints);
		tap2Column.add(tap2LevelField);
		// The tap 2 level slider shares the percent label table and the 0 to 100 scale of tap 1,
		// so its value goes to setTap2Level divided by 100.
		tap2LevelSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
		tap2LevelSlider.setMajorTickSpacing(20);
		tap2LevelSlider.setMinorTickSpacing(5);
		tap2LevelSlider.setPaintTicks(true);
		tap2LevelSlider.setPaintLabels(true);
		tap2LevelSlider.setLabelTable(percentLabels);
		tap2LevelSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{9205492692334122191L, 8765638616500505513L, 1548549649454633640L, 7666730989794254594L, 5872577489954075378L}).toString()));
		tap2LevelSlider.addChangeListener(this);
		tap2LevelSlider.addFocusListener(this);
		tap2LevelSlider.addMouseListener(this);
		tap2Constraints.gridy = 2;
		tap2Constraints.weighty = 1.0;
		tap2Layout.setConstraints(tap2LevelSlider, tap2Constraints);
		tap2Column.add(tap2LevelSlider);
		//REPETITION HEADING
		JLabel tap2RepeatTitle = new JLabel(delay.getStrings().get("Repetitions"));
		tap2Constraints.gridx = 2;
		tap2Constraints.gridy = 0;
		tap2Constraints.weighty = 0.0;
		tap2Constraints.insets.top = 0;
		tap2Layout.setConstraints(tap2RepeatTitle, tap2Constraints);
		tap2Column.add(tap2RepeatTitle);
		//Repetition text field
		tap2RepeatField = new JTextField(6);
		tap2RepeatField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-3704989163142279202L, 6263482086540299418L, -7491719381075187843L, -6617390909189324670L, 3038144728444891778L, 1883777967467800681L}).toString()));
		tap2RepeatField.addActionListener(this);
		tap2RepeatField.addFocusListener(this);
		tap2RepeatField.addMouseListener(this);
		tap2RepeatField.getDocument().addDocumentListener(this);
		tap2Constraints.gridy = 1;
		tap2Constraints.insets.top = 5;
		tap2Layout.setConstraints(tap2RepeatField, tap2Constraints);
		tap2Column.add(tap2RepeatField);
		// The repetition slider for tap 2 has the same 0 to 20 range as tap 1's, matching the
		// bounds checked for tap2RepeatField.
		tap2RepeatSlider = new JSlider(JSlider.VERTICAL, 0, 20, 0);
		tap2RepeatSlider.setMajorTickSpacing(10);
		tap2RepeatSlider.setMinorTickSpacing(5);
		tap2RepeatSlider.setPaintTicks(true);
		tap2RepeatSlider.setPaintLabels(true);
		tap2RepeatSlider.setLabelTable(repeatLabels);
		tap2RepeatSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-3704989163142279202L, 6263482086540299418L, -7491719381075187843L, -6617390909189324670L, 3038144728444891778L, 1883777967467800681L}).toString()));
		tap2RepeatSlider.addChangeListener(this);
		tap2RepeatSlider.addFocusListener(this);
		tap2RepeatSlider.addMouseListener(this);
		tap2Constraints.gridy = 2;
		tap2Constraints.weighty = 1.0;
		tap2Layout.setConstraints(tap2RepeatSlider, tap2Constraints);
		tap2Column.add(tap2RepeatSlider);
		//Add it to the first tab
		timingTabConstraints.gridy = 1;
		timingTabConstraints.weighty = 1.0;
		timingTabConstraints.insets.bottom = 5;
		timingTabLayout.setConstraints(tap2Column, timingTabConstraints);
		timingTab.add(tap2Column);

		//END OF PANEL FOR TAP 2 COLUMN

		//SOME PADDING
		JPanel timingSpacer = new JPanel();
		// The spacer takes gridx 3 with weightx 1. It soaks up all spare width, so the tap columns
		// keep their width and the checkbox panel at gridx 4 is pushed to the right edge; gridy
		// stays 1.
		timingTabConstraints.gridx = 3;
		timingTabConstraints.weightx = 1.0;
		timingTabConstraints.insets.left = 5;
		timingTabLayout.setConstraints(timingSpacer, timingTabConstraints);
		timingTab.add(timingSpacer);

		//CHECKBOX PANEL
		JPanel syncPanel = new JPanel();
		// The checkbox panel stacks a title, the two sync boxes, a filler and the enabled box in
		// rows 0 to 4.
		GridBagLayout syncLayout = new GridBagLayout();
		GridBagConstraints syncConstraints = new GridBagConstraints();
		syncPanel.setLayout(syncLayout);
		JLabel syncTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{5626131360249662849L, -3473714545416513447L}).toString()));
		syncConstraints.gridx = 0;
		syncConstraints.gridy = 0;
		syncConstraints.weightx = 1.0;
		syncConstraints.weighty = 0.0;
		syncConstraints.anchor = GridBagConstraints.NORTHWEST;
		// NONE fill keeps each checkbox at its natural size instead of stretching it across the
		// panel.
		syncConstraints.fill = GridBagConstraints.NONE;
		syncConstraints.insets.left = 5;
		syncLayout.setConstraints(syncTitle, syncConstraints);
		syncPanel.add(syncTitle);
		//Tap 1 checkbox
		tap1SyncBox = new JCheckBox(delay.getStrings().get(new ObfuscatedString(new long[]{9135239162555799845L, 7961035670094022583L}).toString()));
		// Both sync boxes share one tooltip key.
		tap1SyncBox.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-1422391634468714246L, -1672041480604001201L, -5709854479207165916L, -8891195009649466966L, 7353961713645177074L, 294965435154595287L, -5134432957894945745L}).toString()));
		// Item events go to itemStateChanged, which passes the box state to setTap1Sync and
		// refreshes.
		tap1SyncBox.addItemListener(this);
		syncConstraints.gridy = 1;
		syncConstraints.insets.left = 10;
		syncLayout.setConstraints(tap1SyncBox, syncConstraints);
		syncPanel.add(tap1SyncBox);
		//Tap 2 checkbox
		tap2SyncBox = new JCheckBox(delay.getStrings().get(new ObfuscatedString(new long[]{-5269989592014726034L, -6446469353940065837L}).toString()));
		tap2SyncBox.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-1422391634468714246L, -1672041480604001201L, -5709854479207165916L, -8891195009649466966L, 7353961713645177074L, 294965435154595287L, -5134432957894945745L}).toString()));
		tap2SyncBox.addItemListener(this);
		syncConstraints.gridy = 2;
		syncLayout.setConstraints(tap2SyncBox, syncConstraints);
		syncPanel.add(tap2SyncBox);
		//spacer
		JPanel syncFiller = new JPanel();
		// The filler in row 3 has weighty 1, so it takes the panel's spare height and pushes the
		// enabled box down toward the bottom.
		syncConstraints.gridy = 3;
		syncConstraints.weighty = 1.0;
		syncLayout.setConstraints(syncFiller, syncConstraints);
		syncPanel.add(syncFiller);
		//Enabled checkbox
		tapEnabledBox = new JCheckBox(delay.getStrings().get(new ObfuscatedString(new long[]{-7295268474900286253L, 5348277371318542787L, 963494547164457291L}).toString()));
		// The enabled box writes its state through setLinked in itemStateChanged, and updateData
		// reads delay.linked back into it.
		tapEnabledBox.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{1094568414512077148L, 2669949493069596566L, -2647711827159680047L, 718197987479676341L, 4596316566186216204L, -3260587786175618485L, 6869883887538495928L, -3927278899223724789L, 3128637368898037465L}).toString()));
		tapEnabledBox.addItemListener(this);
		syncConstraints.gridy = 4;
		syncConstraints.weighty = 0.0;
		syncConstraints.insets.left = 5;
		// A top inset of 40 separates the enabled box from the sync boxes above it; weighty goes
		// back to 0 so the box itself does not stretch.
		syncConstraints.insets.top = 40;
		syncLayout.setConstraints(tapEnabledBox, syncConstraints);
		syncPanel.add(tapEnabledBox);
		//Add the checkbox panel
		timingTabConstraints.gridx = 4;
		// weightx 0 keeps the checkbox panel at its natural width next to the stretching spacer.
		timingTabConstraints.weightx = 0.0;
		timingTabLayout.setConstraints(syncPanel, timingTabConstraints);
		timingTab.add(syncPanel);

		//END OF FIRST TAB

	//TAPS TAB
		JPanel tapsTab = new JPanel();
		// The taps tab places the tap list at gridx 0, the list buttons at gridx 1 and the per-tap
		// controls at gridx 2.
		GridBagLayout tapsTabLayout = new GridBagLayout();
		GridBagConstraints tapsTabConstraints = new GridBagConstraints();
		tapsTab.setLayout(tapsTabLayout);

		//TAP LIST
		tapList = new JList();
		// A fixed prototype value sizes every cell, so the list is not measured from the tap names
		// that updateData fills in later.
		tapList.setPrototypeCellValue(new ObfuscatedString(new long[]{-6075439828147930936L, 4771848484606508456L, 9140996284423602889L, 5539405301549138612L}).toString());
		// Single selection makes getSelectedIndex the one tap being edited, which valueChanged
		// copies to delay.currentTap.
		tapList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tapList.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{6358673216445415247L, 6617894369149585736L, -5596360680520619470L, -9187038049224228321L, -5787597622490847188L}).toString()));
		// Selection changes, including those caused by setListData and setSelectedIndex in
		// updateData, reach valueChanged.
		tapList.addListSelectionListener(this);
		JScrollPane tapListScroll = new JScrollPane();
		tapListScroll.setViewportView(tapList);
		tapsTabConstraints.gridx = 0;
		tapsTabConstraints.gridy = 0;
		tapsTabConstraints.weightx = 1.0;
		tapsTabConstraints.weighty = 1.0;
		tapsTabConstraints.anchor = GridBagConstraints.NORTHWEST;
		tapsTabConstraints.fill = GridBagConstraints.BOTH;
		tapsTabConstraints.insets.top = 5;
		tapsTabConstraints.insets.left = 5;
		tapsTabConstraints.insets.bottom = 5;
		// The scroll pane gets weightx and weighty 1 with the insets of 5 set above, so the list
		// grows with the tab.
		tapsTabLayout.setConstraints(tapListScroll, tapsTabConstraints);
		tapsTab.add(tapListScroll);

		//TAP LIST BUTTONS
		JPanel tapButtonsPanel = new JPanel();
		GridBagLayout tapButtonsLayout = new GridBagLayout();
		GridBagConstraints tapButtonsConstraints = new GridBagConstraints();
		tapButtonsPanel.setLayout(tapButtonsLayout);
		//Add Tap
		addTapButton = new JButton(delay.getStrings().get(new ObfuscatedString(new long[]{5106689640091875765L, -3009609717859608083L}).toString()));
		addTapButton.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-4958760602557023142L, -6634694363259525027L, 8434040923747473934L}).toString()));
		// Add, remove, move up and move down each go through actionPerformed, act on
		// delay.currentTap and then call updateData to rebuild the list and controls.
		addTapButton.addActionListener(this);
		tapButtonsConstraints.gridx = 0;
		tapButtonsConstraints.gridy = 0;
		tapButtonsConstraints.weightx = 1.0;
		tapButtonsConstraints.weighty = 0.0;
		tapButtonsConstraints.anchor = GridBagConstraints.NORTHWEST;
		// HORIZONTAL fill with weightx 1 gives every button the width of the widest one.
		tapButtonsConstraints.fill = GridBagConstraints.HORIZONTAL;
		tapButtonsLayout.setConstraints(addTapButton, tapButtonsConstraints);
		tapButtonsPanel.add(addTapButton);
		//Remove Tap
		removeTapButton = new JButton(delay.getStrings().get(new ObfuscatedString(new long[]{4026755283217689649L, -6379143227027793416L}).toString()));
		removeTapButton.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-4293428308546422343L, -4354091237655940166L, -603104482843869083L, 1174960830678307561L, 2000150920230848519L}).toString()));
		removeTapButton.addActionListener(this);
		tapButtonsConstraints.gridy = 1;
		tapButtonsConstraints.insets.top = 5;
		tapButtonsLayout.setConstraints(removeTapButton, tapButtonsConstraints);
		tapButtonsPanel.add(removeTapButton);
		//Move Up
		moveUpButton = new JButton(delay.getStrings().get(new ObfuscatedString(new long[]{-3893351183808236530L, -8380043826439787939L}).toString()));
		moveUpButton.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{4044864610243838181L, -1430499030075952570L, 2451777904798416718L, -193753418026970187L, 5346832061956421736L, -8385271794727205931L}).toString()));
		moveUpButton.addActionListener(this);
		tapButtonsConstraints.gridy = 2;
		tapButtonsLayout.setConstraints(moveUpButton, tapButtonsConstraints);
		tapButtonsPanel.add(moveUpButton);
		//Move Down
		moveDownButton = new JButton(delay.getStrings().get(new ObfuscatedString(new long[]{1027943219730053909L, 2626345105751064263L}).toString()));
		moveDownButton.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-6716330046945596928L, -5779476070460125584L, 3252887611237893776L, 7029625386364439518L, 9087867457618755386L, 2435253356929673887L}).toString()));
		moveDownButton.addActionListener(this);
		tapButtonsConstraints.gridy = 3;
		tapButtonsLayout.setConstraints(moveDownButton, tapButtonsConstraints);
		tapButtonsPanel.add(moveDownButton);
		//Filler
		JPanel tapButtonsFiller = new JPanel();
		// The filler in row 4 takes the panel's spare height and keeps the four buttons packed at
		// the top.
		tapButtonsConstraints.gridy = 4;
		tapButtonsConstraints.weighty = 1.0;
		tapButtonsLayout.setConstraints(tapButtonsFiller, tapButtonsConstraints);
		tapButtonsPanel.add(tapButtonsFiller);

		tapsTabConstraints.gridx = 1;
		// weightx 0 keeps the button column at its natural width while the list and the levels
		// panel share the spare width.
		tapsTabConstraints.weightx = 0.0;
		tapsTabLayout.setConstraints(tapButtonsPanel, tapsTabConstraints);
		tapsTab.add(tapButtonsPanel);

		//PANEL FOR LEVELS OF THE SELECTED TAP
		JPanel tapLevelsPanel = new JPanel();
		// The levels panel uses six columns with four rows each: title in row 0, hint in row 1,
		// field in row 2 and slider in row 3.
		GridBagLayout tapLevelsLayout = new GridBagLayout();
		GridBagConstraints tapLevelsConstraints = new GridBagConstraints();
		tapLevelsPanel.setLayout(tapLevelsLayout);
		//FIRST COLUMN
		JLabel firstLevelTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{5813972786558187683L, -4542107623378278370L}).toString()));
		// Columns run first (gridx 0), third (1) and fifth (2), then second (3), fourth (4) and
		// sixth (5), forming two groups of three. The left inset of 20 applied at gridx 3
		// separates the groups; the other columns use 5.
		tapLevelsConstraints.gridx = 0;
		tapLevelsConstraints.gridy = 0;
		tapLevelsConstraints.weightx = 0.0;
		tapLevelsConstraints.weighty = 0.0;
		tapLevelsConstraints.anchor = GridBagConstraints.NORTHWEST;
		tapLevelsConstraints.fill = GridBagConstraints.BOTH;
		tapLevelsLayout.setConstraints(firstLevelTitle, tapLevelsConstraints);
		tapLevelsPanel.add(firstLevelTitle);
		// The hint row uses a top inset of 5, which stays set for the field and slider rows below.
		JLabel firstLevelHint = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{2209829892179492388L, 7512674903784063199L, 2954966835761706525L}).toString()));
		tapLevelsConstraints.gridy = 1;
		tapLevelsConstraints.insets.top = 5;
		tapLevelsLayout.setConstraints(firstLevelHint, tapLevelsConstraints);
		tapLevelsPanel.add(firstLevelHint);
		// The per-tap fields get action, focus and document listeners but no mouse listener, so
		// right-clicking them does not open the automation menu; showPopupMenu has no branch for
		// them either.
		firstLevelField = new JTextField(6);
		firstLevelField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-2731920070382758225L, -1072101938828153881L, 2089518029488986062L, -5208468285878546467L}).toString()));
		firstLevelField.addActionListener(this);
		firstLevelField.addFocusListener(this);
		firstLevelField.getDocument().addDocumentListener(this);
		tapLevelsConstraints.gridy = 2;
		tapLevelsLayout.setConstraints(firstLevelField, tapLevelsConstraints);
		tapLevelsPanel.add(firstLevelField);
		// The first slider runs 0 to 1000 and shares timeLabels. stateChanged and focusLost divide
		// its value by 1000, so position 500 stores 0.5.
		firstLevelSlider = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
		firstLevelSlider.setMajorTickSpacing(200);
		firstLevelSlider.setMinorTickSpacing(50);
		firstLevelSlider.setPaintTicks(true);
		firstLevelSlider.setPaintLabels(true);
		firstLevelSlider.setPreferredSize(new Dimension(50, 150));
		firstLevelSlider.setLabelTable(timeLabels);
		firstLevelSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-2731920070382758225L, -1072101938828153881L, 2089518029488986062L, -5208468285878546467L}).toString()));
		// The change listener acts only while this slider holds focus, so refreshes from
		// updateData and updateSelectedTap do not write back.
		firstLevelSlider.addChangeListener(this);
		firstLevelSlider.addFocusListener(this);
		tapLevelsConstraints.gridy = 3;
		tapLevelsConstraints.weighty = 1.0;
		tapLevelsLayout.setConstraints(firstLevelSlider, tapLevelsConstraints);
		tapLevelsPanel.add(firstLevelSlider);

		//SECOND COLUMN
		JLabel thirdLevelTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{-5217996396480446173L, 8639230693879370202L}).toString()));
		// The third-value column goes to gridx 1. The top inset goes back to 0 for the title row
		// and the left inset becomes 5.
		tapLevelsConstraints.gridx = 1;
		tapLevelsConstraints.gridy = 0;
		tapLevelsConstraints.weighty = 0.0;
		tapLevelsConstraints.insets.left = 5;
		tapLevelsConstraints.insets.top = 0;
		tapLevelsLayout.setConstraints(thirdLevelTitle, tapLevelsConstraints);
		tapLevelsPanel.add(thirdLevelTitle);
		JLabel thirdLevelHint = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{-5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()));
		tapLevelsConstraints.gridy = 1;
		tapLevelsConstraints.insets.top = 5;
		tapLevelsLayout.setConstraints(thirdLevelHint, tapLevelsConstraints);
		tapLevelsPanel.add(thirdLevelHint);
		thirdLevelField = new JTextField(6);
		thirdLevelField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{4732249240887611479L, 4327651869117031718L, -1092039355914684789L, 3488024777279799407L, 4673352597773419791L}).toString()));
		thirdLevelField.addActionListener(this);
		thirdLevelField.addFocusListener(this);
		thirdLevelField.getDocument().addDocumentListener(this);
		tapLevelsConstraints.gridy = 2;
		tapLevelsLayout.setConstraints(thirdLevelField, tapLevelsConstraints);
		tapLevelsPanel.add(thirdLevelField);
		// Unlike the first slider, this one runs 0 to 100 and divides by 100, so position 30
		// stores 0.3.
		thirdLevelSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
		thirdLevelSlider.setMajorTickSpacing(20);
		thirdLevelSlider.setMinorTickSpacing(5);
		thirdLevelSlider.setPaintTicks(true);
		thirdLevelSlider.setPaintLabels(true);
		thirdLevelSlider.setLabelTable(percentLabels);
		thirdLevelSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{4732249240887611479L, 4327651869117031718L, -1092039355914684789L, 3488024777279799407L, 4673352597773419791L}).toString()));
		thirdLevelSlider.addChangeListener(this);
		thirdLevelSlider.addFocusListener(this);
		tapLevelsConstraints.gridy = 3;
		tapLevelsConstraints.weighty = 1.0;
		tapLevelsLayout.setConstraints(thirdLevelSlider, tapLevelsConstraints);
		tapLevelsPanel.add(thirdLevelSlider);

		//THIRD COLUMN
		JLabel fifthLevelTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{1626017526545301300L, 7795855361838426624L}).toString()));
		// The fifth-value column at gridx 2 closes the left group; the left inset of 5 carries
		// over from the previous column.
		tapLevelsConstraints.gridx = 2;
		tapLevelsConstraints.gridy = 0;
		tapLevelsConstraints.weighty = 0.0;
		tapLevelsConstraints.insets.top = 0;
		tapLevelsLayout.setConstraints(fifthLevelTitle, tapLevelsConstraints);
		tapLevelsPanel.add(fifthLevelTitle);
		JLabel fifthLevelHint = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{-5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()));
		tapLevelsConstraints.gridy = 1;
		tapLevelsConstraints.insets.top = 5;
		tapLevelsLayout.setConstraints(fifthLevelHint, tapLevelsConstraints);
		tapLevelsPanel.add(fifthLevelHint);
		//TEXT FIELD
		fifthLevelField = new JTextField(6);
		// The fifth and sixth fields and sliders share one tooltip key, and their titles and hints
		// are reused from the other columns.
		fifthLevelField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-1964899730555266374L, 2621966921088017707L, -7106718854428684882L, 124468666016537465L, -5951877906207136945L}).toString()));
		fifthLevelField.addActionListener(this);
		fifthLevelField.addFocusListener(this);
		fifthLevelField.getDocument().addDocumentListener(this);
		tapLevelsConstraints.gridy = 2;
		tapLevelsLayout.setConstraints(fifthLevelField, tapLevelsConstraints);
		tapLevelsPanel.add(fifthLevelField);
		//SLIDER
		fifthLevelSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
		fifthLevelSlider.setMajorTickSpacing(20);
		fifthLevelSlider.setMinorTickSpacing(5);
		fifthLevelSlider.setPaintTicks(true);
		fifthLevelSlider.setPaintLabels(true);
		fifthLevelSlider.setLabelTable(percentLabels);
		fifthLevelSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-1964899730555266374L, 2621966921088017707L, -7106718854428684882L, 124468666016537465L, -5951877906207136945L}).toString()));
		fifthLevelSlider.addChangeListener(this);
		fifthLevelSlider.addFocusListener(this);
		tapLevelsConstraints.gridy = 3;
		tapLevelsConstraints.weighty = 1.0;
		tapLevelsLayout.setConstraints(fifthLevelSlider, tapLevelsConstraints);
		tapLevelsPanel.add(fifthLevelSlider);

		//FOURTH COLUMN
		JLabel secondLevelTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{6339958985067801965L, -7033702811952200284L}).toString()));
		// The second-value column at gridx 3 starts the right group; its left inset of 20 is the
		// gap between the two groups.
		tapLevelsConstraints.gridx = 3;
		tapLevelsConstraints.gridy = 0;
		tapLevelsConstraints.weighty = 0.0;
		tapLevelsConstraints.insets.top = 0;
		tapLevelsConstraints.insets.left = 20;
		tapLevelsLayout.setConstraints(secondLevelTitle, tapLevelsConstraints);
		tapLevelsPanel.add(secondLevelTitle);
		JLabel secondLevelHint = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{2209829892179492388L, 7512674903784063199L, 2954966835761706525L}).toString()));
		tapLevelsConstraints.gridy = 1;
		tapLevelsConstraints.insets.top = 5;
		tapLevelsLayout.setConstraints(secondLevelHint, tapLevelsConstraints);
		tapLevelsPanel.add(secondLevelHint);
		//TEXT FIELD
		secondLevelField = new JTextField(6);
		// The second field reuses the first field's tooltip key, and its slider reuses the 0 to
		// 1000 scale and timeLabels.
		secondLevelField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-2731920070382758225L, -1072101938828153881L, 2089518029488986062L, -5208468285878546467L}).toString()));
		secondLevelField.addActionListener(this);
		secondLevelField.addFocusListener(this);
		secondLevelField.getDocument().addDocumentListener(this);
		tapLevelsConstraints.gridy = 2;
		tapLevelsLayout.setConstraints(secondLevelField, tapLevelsConstraints);
		tapLevelsPanel.add(secondLevelField);
		//SLIDER
		secondLevelSlider = new JSlider(JSlider.VERTICAL, 0, 1000, 0);
		// Ticks every 200 and 50 on the 0 to 1000 scale, as for the first slider.
		secondLevelSlider.setMajorTickSpacing(200);
		secondLevelSlider.setMinorTickSpacing(50);
		secondLevelSlider.setPaintTicks(true);
		secondLevelSlider.setPaintLabels(true);
		secondLevelSlider.setPreferredSize(new Dimension(50, 150));
		secondLevelSlider.setLabelTable(timeLabels);
		secondLevelSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-2731920070382758225L, -1072101938828153881L, 2089518029488986062L, -5208468285878546467L}).toString()));
		secondLevelSlider.addChangeListener(this);
		secondLevelSlider.addFocusListener(this);
		tapLevelsConstraints.gridy = 3;
		tapLevelsConstraints.weighty = 1.0;
		tapLevelsLayout.setConstraints(secondLevelSlider, tapLevelsConstraints);
		tapLevelsPanel.add(secondLevelSlider);

		//FIFTH COLUMN
		JLabel fourthLevelTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{-5217996396480446173L, 8639230693879370202L}).toString()));
		// The fourth-value column at gridx 4 puts the left inset back to 5 so only gridx 3 carries
		// the wide gap.
		tapLevelsConstraints.gridx = 4;
		tapLevelsConstraints.gridy = 0;
		tapLevelsConstraints.insets.top = 0;
		tapLevelsConstraints.insets.left = 5;
		tapLevelsConstraints.weighty = 0.0;
		tapLevelsLayout.setConstraints(fourthLevelTitle, tapLevelsConstraints);
		tapLevelsPanel.add(fourthLevelTitle);
		JLabel fourthLevelHint = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{-5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()));
		tapLevelsConstraints.gridy = 1;
		tapLevelsConstraints.insets.top = 5;
		tapLevelsLayout.setConstraints(fourthLevelHint, tapLevelsConstraints);
		tapLevelsPanel.add(fourthLevelHint);
		//TEXT FIELD
		fourthLevelField = new JTextField(6);
		fourthLevelField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{4732249240887611479L, 4327651869117031718L, -1092039355914684789L, 3488024777279799407L, 4673352597773419791L}).toString()));
		fourthLevelField.addActionListener(this);
		fourthLevelField.addFocusListener(this);
		fourthLevelField.getDocument().addDocumentListener(this);
		tapLevelsConstraints.gridy = 2;
		tapLevelsLayout.setConstraints(fourthLevelField, tapLevelsConstraints);
		tapLevelsPanel.add(fourthLevelField);
		//SLIDER
		fourthLevelSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
		fourthLevelSlider.setMajorTickSpacing(20);
		fourthLevelSlider.setMinorTickSpacing(5);
		fourthLevelSlider.setPaintTicks(true);
		fourthLevelSlider.setPaintLabels(true);
		fourthLevelSlider.setLabelTable(percentLabels);
		fourthLevelSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{4732249240887611479L, 4327651869117031718L, -1092039355914684789L, 3488024777279799407L, 4673352597773419791L}).toString()));
		fourthLevelSlider.addChangeListener(this);
		fourthLevelSlider.addFocusListener(this);
		tapLevelsConstraints.gridy = 3;
		tapLevelsConstraints.weighty = 1.0;
		tapLevelsLayout.setConstraints(fourthLevelSlider, tapLevelsConstraints);
		tapLevelsPanel.add(fourthLevelSlider);

		//SIXTH COLUMN
		JLabel sixthLevelTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{-1815758901915065410L, 3206844174707637498L}).toString()));
		// The sixth-value column at gridx 5 is the last in the right group; it keeps the inset of
		// 5 set for the fourth column.
		tapLevelsConstraints.gridx = 5;
		tapLevelsConstraints.gridy = 0;
		tapLevelsConstraints.weighty = 0.0;
		tapLevelsConstraints.insets.top = 0;
		tapLevelsLayout.setConstraints(sixthLevelTitle, tapLevelsConstraints);
		tapLevelsPanel.add(sixthLevelTitle);
		JLabel sixthLevelHint = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{-5003550969026879963L, -1585381524029027973L, 1714587976522655383L}).toString()));
		tapLevelsConstraints.gridy = 1;
		tapLevelsConstraints.insets.top = 5;
		tapLevelsLayout.setConstraints(sixthLevelHint, tapLevelsConstraints);
		tapLevelsPanel.add(sixthLevelHint);
		//TEXT FIELD
		sixthLevelField = new JTextField(6);
		sixthLevelField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-1964899730555266374L, 2621966921088017707L, -7106718854428684882L, 124468666016537465L, -5951877906207136945L}).toString()));
		sixthLevelField.addActionListener(this);
		sixthLevelField.addFocusListener(this);
		sixthLevelField.getDocument().addDocumentListener(this);
		tapLevelsConstraints.gridy = 2;
		tapLevelsLayout.setConstraints(sixthLevelField, tapLevelsConstraints);
		tapLevelsPanel.add(sixthLevelField);
		//SLIDER
		sixthLevelSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
		sixthLevelSlider.setMajorTickSpacing(20);
		sixthLevelSlider.setMinorTickSpacing(5);
		sixthLevelSlider.setPaintTicks(true);
		sixthLevelSlider.setPaintLabels(true);
		sixthLevelSlider.setLabelTable(percentLabels);
		sixthLevelSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-1964899730555266374L, 2621966921088017707L, -7106718854428684882L, 124468666016537465L, -5951877906207136945L}).toString()));
		sixthLevelSlider.addChangeListener(this);
		sixthLevelSlider.addFocusListener(this);
		tapLevelsConstraints.gridy = 3;
		tapLevelsConstraints.weighty = 1.0;
		tapLevelsLayout.setConstraints(sixthLevelSlider, tapLevelsConstraints);
		tapLevelsPanel.add(sixthLevelSlider);

		//ADD TAP LEVEL PANEL
		tapsTabConstraints.gridx = 2;
		// The levels panel takes gridx 2 of the taps tab with a left gap of 20 and a right margin
		// of 5; weightx and weighty 1 remain from the list.
		tapsTabConstraints.insets.left = 20;
		tapsTabConstraints.insets.right = 5;
		tapsTabLayout.setConstraints(tapLevelsPanel, tapsTabConstraints);
		tapsTab.add(tapLevelsPanel);

		//END OF TAPS TAB

	//GRAPH TAB
		JPanel graphTab = new JPanel();
		// The graph tab holds the delay graph at gridx 0 and the feedback and mix column at gridx
		// 1.
		GridBagLayout graphTabLayout = new GridBagLayout();
		GridBagConstraints graphTabConstraints = new GridBagConstraints();
		graphTab.setLayout(graphTabLayout);

		//GRAPH PANEL
		delayGraph = new MultitapDelayGraph(this, delay);
		// The graph receives both this panel and the delay. updateData asks the delay to update
		// its graph data and then repaints this component, so every change made through the panel
		// redraws it.
		graphTabConstraints.gridx = 0;
		graphTabConstraints.gridy = 0;
		graphTabConstraints.weightx = 1.0;
		graphTabConstraints.weighty = 1.0;
		graphTabConstraints.anchor = GridBagConstraints.NORTHWEST;
		graphTabConstraints.fill = GridBagConstraints.BOTH;
		graphTabLayout.setConstraints(delayGraph, graphTabConstraints);
		graphTab.add(delayGraph);

		//FEEDBACK, DRY MIX, AND WET MIX
		JPanel mixPanel = new JPanel();
		// The mix panel holds three sub-columns: feedback at gridx 0, dry mix at 1 and wet mix at
		// 2, each with a title, a field and a slider.
		GridBagLayout mixLayout = new GridBagLayout();
		GridBagConstraints mixConstraints = new GridBagConstraints();
		mixPanel.setLayout(mixLayout);
		JLabel feedbackTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{-1447848264512873773L, 4216063084390663088L}).toString()));
		mixConstraints.gridx = 0;
		mixConstraints.gridy = 0;
		mixConstraints.weightx = 1.0;
		mixConstraints.weighty = 0.0;
		mixConstraints.anchor = GridBagConstraints.NORTHWEST;
		mixConstraints.fill = GridBagConstraints.BOTH;
		mixLayout.setConstraints(feedbackTitle, mixConstraints);
		mixPanel.add(feedbackTitle);
		//Value field
		feedbackField = new JTextField(6);
		// Feedback is the one mix parameter kept as a whole number: its field and slider values go
		// to setFeedback unscaled, with no division by 100.
		feedbackField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{1301839899366196101L, -2994151258847589735L, 1760415835614343405L, -8078470151405515085L, -4895737519066390704L, -5433883964775143804L}).toString()));
		feedbackField.addActionListener(this);
		feedbackField.addFocusListener(this);
		feedbackField.addMouseListener(this);
		feedbackField.getDocument().addDocumentListener(this);
		mixConstraints.gridy = 1;
		mixConstraints.insets.top = 5;
		mixLayout.setConstraints(feedbackField, mixConstraints);
		mixPanel.add(feedbackField);
		//Slider
		Hashtable feedbackLabels = new Hashtable();
		// Labels every 25 across the feedback slider's 0 to 100 range.
		feedbackLabels.put(0, new SliderLabel("0"));
		feedbackLabels.put(25, new SliderLabel("25"));
		feedbackLabels.put(50, new SliderLabel("50"));
		feedbackLabels.put(75, new SliderLabel("75"));
		feedbackLabels.put(100, new SliderLabel("100"));
		// The feedback slider runs 0 to 100 and its value goes to setFeedback unchanged;
		// updateData sets it straight from delay.feedback.
		feedbackSlider = new JSlider(JSlider.VERTICAL, 0, 100, 0);
		feedbackSlider.setMajorTickSpacing(25);
		feedbackSlider.setMinorTickSpacing(5);
		feedbackSlider.setPaintTicks(true);
		feedbackSlider.setPaintLabels(true);
		feedbackSlider.setLabelTable(feedbackLabels);
		feedbackSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{1301839899366196101L, -2994151258847589735L, 1760415835614343405L, -8078470151405515085L, -4895737519066390704L, -5433883964775143804L}).toString()));
		feedbackSlider.addChangeListener(this);
		feedbackSlider.addFocusListener(this);
		feedbackSlider.addMouseListener(this);
		mixConstraints.gridy = 2;
		mixConstraints.weighty = 1.0;
		mixConstraints.insets.bottom = 5;
		mixLayout.setConstraints(feedbackSlider, mixConstraints);
		mixPanel.add(feedbackSlider);

		//DRY MIX
		JLabel dryMixTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{4609681695729661987L, -7821912689760891450L}).toString()));
		// The dry mix column goes to gridx 1 with weightx 0 and a left gap of 20. Every inset and
		// weight is reset because the feedback slider left weighty 1 and a bottom inset of 5
		// behind.
		mixConstraints.gridx = 1;
		mixConstraints.gridy = 0;
		mixConstraints.weighty = 0.0;
		mixConstraints.weightx = 0.0;
		mixConstraints.insets.left = 20;
		mixConstraints.insets.top = 0;
		mixConstraints.insets.bottom = 0;
		mixConstraints.anchor = GridBagConstraints.NORTHWEST;
		mixLayout.setConstraints(dryMixTitle, mixConstraints);
		mixPanel.add(dryMixTitle);
		dryMixField = new JTextField(6);
		dryMixField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
		dryMixField.addActionListener(this);
		dryMixField.addFocusListener(this);
		dryMixField.addMouseListener(this);
		dryMixField.getDocument().addDocumentListener(this);
		mixConstraints.gridy = 1;
		mixConstraints.insets.top = 5;
		mixLayout.setConstraints(dryMixField, mixConstraints);
		mixPanel.add(dryMixField);
		// A percent label table for the dry and wet mix sliders, every 20 across 0 to 100.
		Hashtable mixLabels = new Hashtable();
		mixLabels.put(0, new SliderLabel("0"));
		mixLabels.put(20, new SliderLabel("20"));
		mixLabels.put(40, new SliderLabel("40"));
		mixLabels.put(60, new SliderLabel("60"));
		mixLabels.put(80, new SliderLabel("80"));
		mixLabels.put(100, new SliderLabel("100"));
		// Dry and wet mix divide by 100, so position 60 stores 0.6; the initial 100 is replaced by
		// updateData.
		dryMixSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
		dryMixSlider.setMajorTickSpacing(20);
		dryMixSlider.setMinorTickSpacing(5);
		dryMixSlider.setPaintTicks(true);
		dryMixSlider.setPaintLabels(true);
		dryMixSlider.setLabelTable(mixLabels);
		dryMixSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-8813849804855657815L, -2569149120516594666L, -2886245735083546771L}).toString()));
		dryMixSlider.addChangeListener(this);
		dryMixSlider.addFocusListener(this);
		dryMixSlider.addMouseListener(this);
		mixConstraints.gridy = 2;
		mixConstraints.weighty = 1.0;
		mixConstraints.insets.bottom = 5;
		mixLayout.setConstraints(dryMixSlider, mixConstraints);
		mixPanel.add(dryMixSlider);

		//WET MIX
		JLabel wetMixTitle = new JLabel(delay.getStrings().get(new ObfuscatedString(new long[]{4232350357398654438L, -1056492197230039016L}).toString()));
		// The wet mix column at gridx 2 adds a right inset of 5 as the panel's outer margin.
		mixConstraints.gridx = 2;
		mixConstraints.gridy = 0;
		mixConstraints.weighty = 0.0;
		mixConstraints.insets.top = 0;
		mixConstraints.insets.left = 5;
		mixConstraints.insets.right = 5;
		mixConstraints.insets.bottom = 0;
		mixLayout.setConstraints(wetMixTitle, mixConstraints);
		mixPanel.add(wetMixTitle);
		wetMixField = new JTextField(6);
		wetMixField.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
		wetMixField.addActionListener(this);
		wetMixField.addFocusListener(this);
		wetMixField.addMouseListener(this);
		wetMixField.getDocument().addDocumentListener(this);
		mixConstraints.gridy = 1;
		mixConstraints.insets.top = 5;
		mixLayout.setConstraints(wetMixField, mixConstraints);
		mixPanel.add(wetMixField);
		wetMixSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
		wetMixSlider.setMajorTickSpacing(20);
		wetMixSlider.setMinorTickSpacing(5);
		wetMixSlider.setPaintTicks(true);
		wetMixSlider.setPaintLabels(true);
		wetMixSlider.setLabelTable(mixLabels);
		wetMixSlider.setToolTipText(delay.getStrings().get(new ObfuscatedString(new long[]{-1101734229110633275L, 5759325182379819598L, 8596763271355329208L}).toString()));
		wetMixSlider.addChangeListener(this);
		wetMixSlider.addFocusListener(this);
		wetMixSlider.addMouseListener(this);
		mixConstraints.gridy = 2;
		mixConstraints.weighty = 1.0;
		mixConstraints.insets.bottom = 5;
		mixLayout.setConstraints(wetMixSlider, mixConstraints);
		mixPanel.add(wetMixSlider);

		//Add mix panel
		graphTabConstraints.gridx = 1;
		// The mix panel sits right of the graph with weightx 0, so the graph takes all spare
		// width.
		graphTabConstraints.weightx = 0.0;
		graphTabConstraints.insets.left = 5;
		graphTabLayout.setConstraints(mixPanel, graphTabConstraints);
		graphTab.add(mixPanel);

		//END OF GRAPH TAB

	//TABS
		tabbedPane = new JTabbedPane();
		// Tab order is timing, taps, then graph; the tab titles come from the delay's string
		// table.
		tabbedPane.addTab(delay.getStrings().get(new ObfuscatedString(new long[]{-8282434945070888632L, 7313501975906262716L}).toString()), timingTab);
		tabbedPane.addTab(delay.getStrings().get(new ObfuscatedString(new long[]{8299105976206045692L, -1824454003690247370L, -8788561746772690385L}).toString()), tapsTab);
		tabbedPane.addTab(delay.getStrings().get(new ObfuscatedString(new long[]{-5098649952931656324L, 6276600094171513881L}).toString()), graphTab);

		//ADD TABS TO PANEL
		GridBagLayout rootLayout = new GridBagLayout();
		GridBagConstraints rootConstraints = new GridBagConstraints();
		// The root layout gives the tabbed pane the whole panel: weights of 1 with BOTH fill.
		setLayout(rootLayout);
		rootConstraints.gridx = 0;
		rootConstraints.gridy = 0;
		rootConstraints.weighty = 1.0;
		rootConstraints.weightx = 1.0;
		rootConstraints.fill = GridBagConstraints.BOTH;
		rootConstraints.anchor = GridBagConstraints.NORTHWEST;
		rootLayout.setConstraints(tabbedPane, rootConstraints);
		add(tabbedPane);

		//ACTION MENU
		popupMenu = new JPopupMenu();
		// JPopupMenu.add with a String creates and returns a JMenuItem, so the menu item can be
		// kept and given listeners.
		showAutomationItem = popupMenu.add(delay.getStrings().get(new ObfuscatedString(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
		showAutomationItem.addActionListener(this);
		hideAutomationItem = popupMenu.add(delay.getStrings().get(new ObfuscatedString(new long[]{-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));
		hideAutomationItem.addActionListener(this);
		// No automation is selected until showPopupMenu picks one for a right-clicked control.
		selectedAutomation = null;

		//INITIALIZE VARIABLE
		this.delay = delay;

		//Select default tap
		selectedTap = 0;

		//ACTIONS FOR THE ARROW AND PAGE KEYS
		final int UP_DOWN = WHEN_FOCUSED;
		// The actions below all receive this panel. UP_DOWN is WHEN_FOCUSED, so every binding made
		// with it fires only while its own text field holds keyboard focus.
		TapDelayStepDownAction tapDelayStepDown = new TapDelayStepDownAction(this);
		MultitapDelayAmountUp multitapAmountUp = new MultitapDelayAmountUp(this);
		MultitapDelayAmountCoarseDown multitapAmountCoarseDown = new MultitapDelayAmountCoarseDown(this);
		TimeUpAction timeUp = new TimeUpAction(this);
		MultitapTap2TimeDecrementOneAction hSliderDecrementOne = new MultitapTap2TimeDecrementOneAction(this);
		MultitapTap2TimeIncrementOneAction hSliderIncrementOne = new MultitapTap2TimeIncrementOneAction(this);
		TapDelayPageDownAction tapDelayPageDown = new TapDelayPageDownAction(this);
		TapDelayPageUpAction tapDelayPageUp = new TapDelayPageUpAction(this);
		TapGainStepDownAction tapGainStepDown = new TapGainStepDownAction(this);
		TapGainStepUpAction tapGainStepUp = new TapGainStepUpAction(this);
		TapGainPageDownAction tapGainPageDown = new TapGainPageDownAction(this);
		TapGainPageUpAction tapGainPageUp = new TapGainPageUpAction(this);
		TapLevelStepDownAction tapLevelStepDown = new TapLevelStepDownAction(this);
		TapLevelStepUpAction tapLevelStepUp = new TapLevelStepUpAction(this);
		MultitapDelayMixDown multitapMixDown = new MultitapDelayMixDown(this);
		MultitapDelayMixUp multitapMixUp = new MultitapDelayMixUp(this);
		MultitapDelayTapCountDown tapCountDown = new MultitapDelayTapCountDown(this);
		MultitapDelayTapCountUp tapCountUp = new MultitapDelayTapCountUp(this);
		MultitapDelayTapCountCoarseDown tapCountCoarseDown = new MultitapDelayTapCountCoarseDown(this);
		MultitapDelayTapCountCoarseUp tapCountCoarseUp = new MultitapDelayTapCountCoarseUp(this);
		MultitapDelayTapCountBDown tapCountBDown = new MultitapDelayTapCountBDown(this);
		MultitapDelayTapCountBUp tapCountBUp = new MultitapDelayTapCountBUp(this);
		MultitapDelayTapCountBCoarseDown tapCountBCoarseDown = new MultitapDelayTapCountBCoarseDown(this);
		MultitapDelayTapCountBCoarseUp tapCountBCoarseUp = new MultitapDelayTapCountBCoarseUp(this);
		MultitapDelayTapTimeDown tapTimeDown = new MultitapDelayTapTimeDown(this);
		MultitapDelayTapTimeUp tapTimeUp = new MultitapDelayTapTimeUp(this);
		MultitapDelayTapTimeCoarseDown tapTimeCoarseDown = new MultitapDelayTapTimeCoarseDown(this);
		MultitapDelayTapTimeCoarseUp tapTimeCoarseUp = new MultitapDelayTapTimeCoarseUp(this);
		MultitapDelayTapRateDown tapRateDown = new MultitapDelayTapRateDown(this);
		MultitapDelayTapRateUp tapRateUp = new MultitapDelayTapRateUp(this);
		MultitapDelayTapRateCoarseDown tapRateCoarseDown = new MultitapDelayTapRateCoarseDown(this);
		MultitapDelayTapRateCoarseUp tapRateCoarseUp = new MultitapDelayTapRateCoarseUp(this);
		MultitapDelayTapLevelDown tapLevelDown = new MultitapDelayTapLevelDown(this);
		MultitapDelayTapLevelUp tapLevelUp = new MultitapDelayTapLevelUp(this);
		MultitapDelayTapLevelCoarseDown tapLevelCoarseDown = new MultitapDelayTapLevelCoarseDown(this);
		MultitapDelayTapLevelCoarseUp tapLevelCoarseUp = new MultitapDelayTapLevelCoarseUp(this);
		MultitapDelayTapPanDown tapPanDown = new MultitapDelayTapPanDown(this);
		MultitapDelayTapPanUp tapPanUp = new MultitapDelayTapPanUp(this);
		MixDownAction mixDown = new MixDownAction(this);
		MixUpAction mixUp = new MixUpAction(this);
		MultitapDecrementOneAction decrementOne = new MultitapDecrementOneAction(this);
		MultitapIncrementOneAction incrementOne = new MultitapIncrementOneAction(this);
		MultitapDecrementFiveAction decrementFive = new MultitapDecrementFiveAction(this);
		MultitapIncrementFiveAction incrementFive = new MultitapIncrementFiveAction(this);
		MultitapTap2DecrementOneAction jDecrementOne = new MultitapTap2DecrementOneAction(this);
		MultitapTap2IncrementOneAction jIncrementOne = new MultitapTap2IncrementOneAction(this);
		MultitapTap2DecrementFiveAction jDecrementFive = new MultitapTap2DecrementFiveAction(this);
		MultitapTap2IncrementFiveAction jIncrementFive = new MultitapTap2IncrementFiveAction(this);
		MultitapFeedbackDecrementOneAction dSliderDecrementOne = new MultitapFeedbackDecrementOneAction(this);
		MultitapFeedbackIncrementOneAction dSliderIncrementOne = new MultitapFeedbackIncrementOneAction(this);
		MultitapFeedbackDecrementFiveAction dSliderDecrementFive = new MultitapFeedbackDecrementFiveAction(this);
		MultitapFeedbackIncrementFiveAction dSliderIncrementFive = new MultitapFeedbackIncrementFiveAction(this);
		MultitapDryMixDecrementOneAction lSliderDecrementOne = new MultitapDryMixDecrementOneAction(this);
		MultitapDryMixIncrementOneAction lSliderIncrementOne = new MultitapDryMixIncrementOneAction(this);
		MultitapDryMixDecrementFiveAction lSliderDecrementFive = new MultitapDryMixDecrementFiveAction(this);
		MultitapDryMixIncrementFiveAction lSliderIncrementFive = new MultitapDryMixIncrementFiveAction(this);
		MultitapWetMixDecrementOneAction nSliderDecrementOne = new MultitapWetMixDecrementOneAction(this);
		MultitapWetMixIncrementOneAction nSliderIncrementOne = new MultitapWetMixIncrementOneAction(this);
		MultitapWetMixDecrementFiveAction nSliderDecrementFive = new MultitapWetMixDecrementFiveAction(this);
		MultitapWetMixIncrementFiveAction nSliderIncrementFive = new MultitapWetMixIncrementFiveAction(this);

		//BIND INPUTS TO ACTIONS

		//TAP 1 TIME
		tap1TimeField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		// Each binding pairs an entry in the field's input map, from keystroke to key string, with
		// an entry in the same field's action map, from that key string to an action. The four key
		// strings are shared by every field, but each field's action map is its own, so the same
		// key runs a different action on each field. If the two entries of a pair stop matching,
		// the key does nothing.
		tap1TimeField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), tapDelayStepDown);
		tap1TimeField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		tap1TimeField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), multitapAmountUp);
		tap1TimeField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		tap1TimeField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), multitapAmountCoarseDown);
		tap1TimeField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		tap1TimeField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), timeUp);
		//TAP 2 TIME
		tap2TimeField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		// On the tap 2 time field the arrow keys run the Tap2Time step-by-one actions and the page
		// keys run tapDelayPageDown and tapDelayPageUp.
		tap2TimeField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), hSliderDecrementOne);
		tap2TimeField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		tap2TimeField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), hSliderIncrementOne);
		tap2TimeField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		tap2TimeField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), tapDelayPageDown);
		tap2TimeField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		tap2TimeField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), tapDelayPageUp);
		//TAP 1 LEVEL
		tap1LevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		// On the tap 1 level field all four keys run the tapGain actions: step down and up for the
		// arrows, page down and up for the page keys.
		tap1LevelField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), tapGainStepDown);
		tap1LevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		tap1LevelField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), tapGainStepUp);
		tap1LevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		tap1LevelField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), tapGainPageDown);
		tap1LevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		tap1LevelField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), tapGainPageUp);
		//TAP 2 LEVEL
		tap2LevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		// On the tap 2 level field the arrows run tapLevelStepDown and tapLevelStepUp, while the
		// page keys run multitapMixDown and multitapMixUp.
		tap2LevelField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), tapLevelStepDown);
		tap2LevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		tap2LevelField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), tapLevelStepUp);
		tap2LevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		tap2LevelField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), multitapMixDown);
		tap2LevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		tap2LevelField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), multitapMixUp);
		//TAP 1 REPETITIONS
		tap1RepeatField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		// The repetition fields use the TapCount actions: plain steps for the arrows and coarse
		// steps for the page keys, with the B variants bound to tap 2 below.
		tap1RepeatField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), tapCountDown);
		tap1RepeatField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		tap1RepeatField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), tapCountUp);
		tap1RepeatField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		tap1RepeatField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), tapCountCoarseDown);
		tap1RepeatField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		tap1RepeatField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), tapCountCoarseUp);
		//TAP 2 REPETITIONS
		tap2RepeatField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		tap2RepeatField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), tapCountBDown);
		tap2RepeatField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		tap2RepeatField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), tapCountBUp);
		tap2RepeatField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		tap2RepeatField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), tapCountBCoarseDown);
		tap2RepeatField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		tap2RepeatField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), tapCountBCoarseUp);
		//FIRST LEVEL
		firstLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		// The per-tap fields from here on bind their own action sets: TapTime for the first field,
		// TapRate for the second, TapLevel for the third, then pan and mix for the fourth.
		firstLevelField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), tapTimeDown);
		firstLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		firstLevelField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), tapTimeUp);
		firstLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		firstLevelField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), tapTimeCoarseDown);
		firstLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		firstLevelField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), tapTimeCoarseUp);
		//SECOND LEVEL
		secondLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		secondLevelField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), tapRateDown);
		secondLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		secondLevelField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), tapRateUp);
		secondLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		secondLevelField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), tapRateCoarseDown);
		secondLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		secondLevelField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), tapRateCoarseUp);
		//THIRD LEVEL
		thirdLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		thirdLevelField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), tapLevelDown);
		thirdLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		thirdLevelField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), tapLevelUp);
		thirdLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		thirdLevelField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), tapLevelCoarseDown);
		thirdLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		thirdLevelField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), tapLevelCoarseUp);
		//FOURTH LEVEL
		fourthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		fourthLevelField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), tapPanDown);
		fourthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		fourthLevelField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), tapPanUp);
		fourthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		fourthLevelField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), mixDown);
		fourthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		fourthLevelField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), mixUp);
		//FIFTH LEVEL
		fifthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		// The fifth and sixth fields step by one for the arrow keys and by five for the page keys,
		// judging from the action types bound.
		fifthLevelField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), decrementOne);
		fifthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		fifthLevelField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), incrementOne);
		fifthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		fifthLevelField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), decrementFive);
		fifthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		fifthLevelField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), incrementFive);
		//SIXTH LEVEL
		sixthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		sixthLevelField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), jDecrementOne);
		sixthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		sixthLevelField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), jIncrementOne);
		sixthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		sixthLevelField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), jDecrementFive);
		sixthLevelField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		sixthLevelField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), jIncrementFive);
		//FEEDBACK
		feedbackField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		// Feedback, dry mix and wet mix each bind their own one-step and five-step increment and
		// decrement actions in the same pattern.
		feedbackField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), dSliderDecrementOne);
		feedbackField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		feedbackField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), dSliderIncrementOne);
		feedbackField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		feedbackField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), dSliderDecrementFive);
		feedbackField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		feedbackField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), dSliderIncrementFive);
		//DRY MIX
		dryMixField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		dryMixField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), lSliderDecrementOne);
		dryMixField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		dryMixField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), lSliderIncrementOne);
		dryMixField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		dryMixField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), lSliderDecrementFive);
		dryMixField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		dryMixField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), lSliderIncrementFive);
		//WET MIX
		wetMixField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		wetMixField.getActionMap().put(new ObfuscatedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), nSliderDecrementOne);
		wetMixField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
		wetMixField.getActionMap().put(new ObfuscatedString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), nSliderIncrementOne);
		wetMixField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
		wetMixField.getActionMap().put(new ObfuscatedString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), nSliderDecrementFive);
		wetMixField.getInputMap(UP_DOWN).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
		wetMixField.getActionMap().put(new ObfuscatedString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), nSliderIncrementFive);

		// Clearing suppressUpdates lets the document listeners act once typing begins; updateData
		// sets the flag around its own text writes and then restores it.
		suppressUpdates = false;
		// The scheduler stays null until ancestorAdded, and queueUpdate returns early while it is
		// null, so no commit is queued before the panel is shown.
		scheduler = null;
		pendingUpdates = 0;
		// The custom focus policy with the panel as focus cycle root decides the Tab order among
		// the controls and keeps Tab cycling inside this panel.
		setFocusTraversalPolicy(new MultitapDelayPanelFocusPolicy(this));
		setFocusCycleRoot(true);
		// updateData reads this.delay, which was assigned above, so this call must stay after that
		// assignment. It replaces every initial slider position and field text with the delay's
		// values.
		updateData();
		// Ancestor events start and stop the scheduler, so the delayed-commit path works only
		// while the panel is inside a displayed hierarchy.
		addAncestorListener(this);
	}

	/**
	 * Sets the delay that this panel will be modifying; anything other than a multitap delay is ignored
	 * @param newEffect the new delay that will be affected by this panel.
	 */
	public void setEffect(EffectInterface newEffect)
	{
		// A null effect is ignored, leaving the current delay in place.
		if (newEffect == null)
		{
			return;
		}
		// Effects of any other type are ignored in the same way, so delay is only ever a
		// MultitapDelay.
		if (!(newEffect instanceof MultitapDelay))
		{
			return;
		}
		// Only the reference changes here; the controls keep showing the old values until
		// updateData is called.
		delay = (MultitapDelay)newEffect;
	}

	//Slider changes made by the user
	@Override
	public void stateChanged(ChangeEvent event)
	{
		// Each branch writes a slider's value only while that slider holds focus, so user drags
		// and keys on the slider take effect while setValue calls from updateData on an unfocused
		// slider do not write back. A change on an unfocused slider ends the if-else chain without
		// doing anything. Each branch passes false to its setter, while focusLost repeats the call
		// with true.
		if (event.getSource() == firstLevelSlider)
		{
			if (firstLevelSlider.hasFocus())
			{
				// The first slider's 0 to 1000 value becomes 0 to 1 by dividing by 1000, so 350
				// stores 0.35 in the tap at delay.currentTap.
				delay.getTap(delay.currentTap).setFirstLevel(firstLevelSlider.getValue() / 1000.0F, false);
				// The refresh also redraws the graph, so the change appears while the slider is
				// being dragged.
				updateData();
				return;
			}
		}
		else if (event.getSource() == secondLevelSlider)
		{
			if (secondLevelSlider.hasFocus())
			{
				delay.getTap(delay.currentTap).setSecondLevel(secondLevelSlider.getValue() / 1000.0F, false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == thirdLevelSlider)
		{
			if (thirdLevelSlider.hasFocus())
			{
				// The third to sixth sliders divide by 100, so position 80 stores 0.8.
				delay.getTap(delay.currentTap).setThirdLevel(thirdLevelSlider.getValue() / 100.0F, false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == fourthLevelSlider)
		{
			if (fourthLevelSlider.hasFocus())
			{
				delay.getTap(delay.currentTap).setFourthLevel(fourthLevelSlider.getValue() / 100.0F, false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == fifthLevelSlider)
		{
			if (fifthLevelSlider.hasFocus())
			{
				delay.getTap(delay.currentTap).setFifthLevel(fifthLevelSlider.getValue() / 100.0F, false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == sixthLevelSlider)
		{
			if (sixthLevelSlider.hasFocus())
			{
				delay.getTap(delay.currentTap).setSixthLevel(sixthLevelSlider.getValue() / 100.0F, false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == tap1TimeSlider)
		{
			if (tap1TimeSlider.hasFocus())
			{
				// The tap 1 time slider divides by 1000, so 125 stores 0.125 through setTap1Time.
				delay.setTap1Time(tap1TimeSlider.getValue() / 1000.0F, false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == tap2TimeSlider)
		{
			if (tap2TimeSlider.hasFocus())
			{
				delay.setTap2Time(tap2TimeSlider.getValue() / 1000.0F, false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == tap1LevelSlider)
		{
			if (tap1LevelSlider.hasFocus())
			{
				delay.setTap1Level(tap1LevelSlider.getValue() / 100.0F, false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == tap2LevelSlider)
		{
			if (tap2LevelSlider.hasFocus())
			{
				delay.setTap2Level(tap2LevelSlider.getValue() / 100.0F, false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == tap1RepeatSlider)
		{
			if (tap1RepeatSlider.hasFocus())
			{
				// Repetition values go to the setter unscaled as whole numbers.
				delay.setTap1Repetitions(tap1RepeatSlider.getValue(), false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == tap2RepeatSlider)
		{
			if (tap2RepeatSlider.hasFocus())
			{
				delay.setTap2Repetitions(tap2RepeatSlider.getValue(), false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == feedbackSlider)
		{
			if (feedbackSlider.hasFocus())
			{
				// Feedback is passed as the raw 0 to 100 slider integer, not as a fraction.
				delay.setFeedback(feedbackSlider.getValue(), false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == dryMixSlider)
		{
			if (dryMixSlider.hasFocus())
			{
				delay.setDryMix(dryMixSlider.getValue() / 100.0F, false);
				updateData();
				return;
			}
		}
		else if (event.getSource() == wetMixSlider && wetMixSlider.hasFocus())
		{
			// The wet mix check folds the focus test into the else-if, so an unfocused change ends
			// the method without doing anything.
			delay.setWetMix(wetMixSlider.getValue() / 100.0F, false);
			updateData();
		}
	}

	/**
	 * Responds to Enter in the text fields, the buttons and the popup menu items
	 * @param event the action event
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// When Enter is pressed in a field, its text is parsed, scaled like the matching slider
		// and range-checked. A valid value goes to the setter with false and refreshes the panel.
		// Bad or out-of-range text instead moves focus to the matching slider. That move makes the
		// field lose focus, so focusLost parses the same text again, shows the error dialog and
		// returns focus to the field.
		if (event.getSource() == firstLevelField)
		{
			try
			{
				float value;
				// For example, "250" gives 0.25 and is accepted, while "1500" gives 1.5 and fails
				// the check. Text that is not a number throws NumberFormatException and takes the
				// catch branch.
				if ((value = Float.parseFloat(firstLevelField.getText()) / 1000.0F) < 0.0F || value > 1.0F)
				{
					firstLevelSlider.grabFocus();
					return;
				}
				// The value goes to the tap at delay.currentTap, the one selected in the tap list.
				delay.getTap(delay.currentTap).setFirstLevel(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				firstLevelSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == secondLevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(secondLevelField.getText()) / 1000.0F) < 0.0F || value > 1.0F)
				{
					secondLevelSlider.grabFocus();
					return;
				}
				delay.getTap(delay.currentTap).setSecondLevel(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				secondLevelSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == thirdLevelField)
		{
			try
			{
				float value;
				// The third field divides by 100, so it accepts 0 to 100; "45" stores 0.45.
				if ((value = Float.parseFloat(thirdLevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					thirdLevelSlider.grabFocus();
					return;
				}
				delay.getTap(delay.currentTap).setThirdLevel(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				thirdLevelSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == fourthLevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(fourthLevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					fourthLevelSlider.grabFocus();
					return;
				}
				delay.getTap(delay.currentTap).setFourthLevel(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				fourthLevelSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == fifthLevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(fifthLevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					fifthLevelSlider.grabFocus();
					return;
				}
				delay.getTap(delay.currentTap).setFifthLevel(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				fifthLevelSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == sixthLevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(sixthLevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					sixthLevelSlider.grabFocus();
					return;
				}
				delay.getTap(delay.currentTap).setSixthLevel(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				sixthLevelSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == tap1TimeField)
		{
			try
			{
				float value;
				// The tap 1 time text accepts 0 to 1000 before dividing by 1000, the same range as
				// its slider.
				if ((value = Float.parseFloat(tap1TimeField.getText()) / 1000.0F) < 0.0F || value > 1.0F)
				{
					tap1TimeSlider.grabFocus();
					return;
				}
				delay.setTap1Time(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				tap1TimeSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == tap2TimeField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(tap2TimeField.getText()) / 1000.0F) < 0.0F || value > 1.0F)
				{
					tap2TimeSlider.grabFocus();
					return;
				}
				delay.setTap2Time(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				tap2TimeSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == tap1LevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(tap1LevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					tap1LevelSlider.grabFocus();
					return;
				}
				delay.setTap1Level(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				tap1LevelSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == tap2LevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(tap2LevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					tap2LevelSlider.grabFocus();
					return;
				}
				delay.setTap2Level(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				tap2LevelSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == tap1RepeatField)
		{
			try
			{
				float value;
				// The repetition text is parsed as a float, checked against 0 to 20, then
				// truncated by the int cast; "3.7" passes and stores 3.
				if ((value = Float.parseFloat(tap1RepeatField.getText())) < 0.0F || value > 20.0F)
				{
					tap1RepeatSlider.grabFocus();
					return;
				}
				delay.setTap1Repetitions((int) value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				tap1RepeatSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == tap2RepeatField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(tap2RepeatField.getText())) < 0.0F || value > 20.0F)
				{
					tap2RepeatSlider.grabFocus();
					return;
				}
				delay.setTap2Repetitions((int) value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				tap2RepeatSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == feedbackField)
		{
			try
			{
				float value;
				// Feedback accepts 0 to 100 with no scaling; "55.9" passes the check and the cast
				// stores 55.
				if ((value = Float.parseFloat(feedbackField.getText())) < 0.0F || value > 100.0F)
				{
					feedbackSlider.grabFocus();
					return;
				}
				delay.setFeedback((int) value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				feedbackSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == addTapButton)
		{
			// The add, remove and move calls pass true, the same flag used when focus leaves a
			// control, and each is followed by a full refresh that rebuilds the tap list.
			delay.addTap(true);
			updateData();
			return;
		}
		if (event.getSource() == removeTapButton)
		{
			//The last remaining tap cannot be removed
			if (delay.taps.size() <= 1)
			{
				return;
			}
			// The currently selected tap is removed. The following updateData selects
			// delay.currentTap again in the rebuilt list.
			delay.removeTap(delay.currentTap, true);
			updateData();
			return;
		}
		if (event.getSource() == moveUpButton)
		{
			// Move up and move down act on the selected tap; how the selection follows the moved
			// tap depends on how the delay updates currentTap.
			delay.moveTapUp(delay.currentTap, true);
			updateData();
			return;
		}
		if (event.getSource() == moveDownButton)
		{
			delay.moveTapDown(delay.currentTap, true);
			updateData();
			return;
		}
		if (event.getSource() == dryMixField)
		{
			try
			{
				float value;
				// Dry mix text accepts 0 to 100 and divides by 100, so "70" stores 0.7.
				if ((value = Float.parseFloat(dryMixField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					dryMixSlider.grabFocus();
					return;
				}
				delay.setDryMix(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				dryMixSlider.grabFocus();
				return;
			}
		}
		if (event.getSource() == wetMixField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(wetMixField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					wetMixSlider.grabFocus();
					return;
				}
				delay.setWetMix(value, false);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				wetMixSlider.grabFocus();
				return;
			}
		}
		//Right-click actions
		if (event.getSource() == showAutomationItem)
		{
			// selectedAutomation was set by showPopupMenu just before the menu opened, so these
			// items act on the control that was right-clicked.
			selectedAutomation.setIsActive(true, true);
			return;
		}
		if (event.getSource() == hideAutomationItem)
		{
			selectedAutomation.setIsActive(false, true);
		}
	}

	@Override
	public void focusGained(FocusEvent event)
	{
	}

	//Applies the value of a control when it loses focus; invalid text is reported
	@Override
	public void focusLost(FocusEvent event)
	{
		// Text fields repeat the Enter path with true. On bad text an error dialog appears, focus
		// is pulled back into the field, and updateData rewrites every field from the delay, so
		// the rejected text is replaced by the stored value. For each slider, its final value is
		// sent with true, or the exact stored value if the slider still sits at that value's
		// rounded position.
		if (event.getSource() == firstLevelField)
		{
			try
			{
				float value;
				// The first field takes 0 to 1000 and divides by 1000, so "1200" gives 1.2 and is
				// refused.
				if ((value = Float.parseFloat(firstLevelField.getText()) / 1000.0F) < 0.0F || value > 1.0F)
				{
					// The message is built from two table strings with the numeric bounds between
					// them; the bounds written here, 0 and 1000, match this field's scale and must
					// change with it.
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 1000", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					// grabFocus pulls focus back into the field so the user can correct it; the
					// refresh below then overwrites the rejected text with the delay's value.
					firstLevelField.grabFocus();
					updateData();
					return;
				}
				// The valid value is committed with true, unlike the false used on Enter and while
				// dragging.
				delay.getTap(delay.currentTap).setFirstLevel(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				// Text that does not parse gets a separate message with no bounds but the same
				// title and recovery.
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				firstLevelField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == secondLevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(secondLevelField.getText()) / 1000.0F) < 0.0F || value > 1.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 1000", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					secondLevelField.grabFocus();
					updateData();
					return;
				}
				delay.getTap(delay.currentTap).setSecondLevel(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				secondLevelField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == thirdLevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(thirdLevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					// The third to sixth fields report a bound of 100 rather than 1000, matching
					// their divide-by-100 scale.
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					thirdLevelField.grabFocus();
					updateData();
					return;
				}
				delay.getTap(delay.currentTap).setThirdLevel(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				thirdLevelField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == fourthLevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(fourthLevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					fourthLevelField.grabFocus();
					updateData();
					return;
				}
				delay.getTap(delay.currentTap).setFourthLevel(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				fourthLevelField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == fifthLevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(fifthLevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					fifthLevelField.grabFocus();
					updateData();
					return;
				}
				delay.getTap(delay.currentTap).setFifthLevel(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				fifthLevelField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == sixthLevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(sixthLevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					sixthLevelField.grabFocus();
					updateData();
					return;
				}
				delay.getTap(delay.currentTap).setSixthLevel(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				sixthLevelField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == firstLevelSlider)
		{
			// Leaving a slider repeats its current value with true, or the tap's value while the
			// slider still sits at it, so a typed value between positions is kept. No updateData
			// is needed because the slider already shows that value.
			delay.getTap(delay.currentTap).setFirstLevel(firstLevelSlider.getValue() == (int) Round.round(delay.getTap(delay.currentTap).firstLevel * 1000.0F, 0) ? delay.getTap(delay.currentTap).firstLevel : firstLevelSlider.getValue() / 1000.0F, true);
			return;
		}
		if (event.getSource() == secondLevelSlider)
		{
			// The second slider follows the same rule on the 1000 scale: if secondLevel is 0.1234,
			// the rounded position is 123, so a slider left at 123 keeps 0.1234, while one moved
			// to 124 stores 0.124.
			delay.getTap(delay.currentTap).setSecondLevel(secondLevelSlider.getValue() == (int) Round.round(delay.getTap(delay.currentTap).secondLevel * 1000.0F, 0) ? delay.getTap(delay.currentTap).secondLevel : secondLevelSlider.getValue() / 1000.0F, true);
			return;
		}
		if (event.getSource() == thirdLevelSlider)
		{
			// On the 100 scale a thirdLevel of 0.456 rounds to position 46, so leaving the slider
			// there keeps 0.456.
			delay.getTap(delay.currentTap).setThirdLevel(thirdLevelSlider.getValue() == (int) Round.round(delay.getTap(delay.currentTap).thirdLevel * 100.0F, 0) ? delay.getTap(delay.currentTap).thirdLevel : thirdLevelSlider.getValue() / 100.0F, true);
			return;
		}
		if (event.getSource() == fourthLevelSlider)
		{
			delay.getTap(delay.currentTap).setFourthLevel(fourthLevelSlider.getValue() == (int) Round.round(delay.getTap(delay.currentTap).fourthLevel * 100.0F, 0) ? delay.getTap(delay.currentTap).fourthLevel : fourthLevelSlider.getValue() / 100.0F, true);
			return;
		}
		if (event.getSource() == fifthLevelSlider)
		{
			delay.getTap(delay.currentTap).setFifthLevel(fifthLevelSlider.getValue() == (int) Round.round(delay.getTap(delay.currentTap).fifthLevel * 100.0F, 0) ? delay.getTap(delay.currentTap).fifthLevel : fifthLevelSlider.getValue() / 100.0F, true);
			return;
		}
		if (event.getSource() == sixthLevelSlider)
		{
			delay.getTap(delay.currentTap).setSixthLevel(sixthLevelSlider.getValue() == (int) Round.round(delay.getTap(delay.currentTap).sixthLevel * 100.0F, 0) ? delay.getTap(delay.currentTap).sixthLevel : sixthLevelSlider.getValue() / 100.0F, true);
			return;
		}
		if (event.getSource() == tap1TimeField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(tap1TimeField.getText()) / 1000.0F) < 0.0F || value > 1.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 1000", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					tap1TimeField.grabFocus();
					updateData();
					return;
				}
				delay.setTap1Time(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				tap1TimeField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == tap2TimeField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(tap2TimeField.getText()) / 1000.0F) < 0.0F || value > 1.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 1000", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					tap2TimeField.grabFocus();
					updateData();
					return;
				}
				delay.setTap2Time(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				tap2TimeField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == tap1LevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(tap1LevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					tap1LevelField.grabFocus();
					updateData();
					return;
				}
				delay.setTap1Level(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				tap1LevelField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == tap2LevelField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(tap2LevelField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					tap2LevelField.grabFocus();
					updateData();
					return;
				}
				delay.setTap2Level(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				tap2LevelField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == tap1RepeatField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(tap1RepeatField.getText())) < 0.0F || value > 20.0F)
				{
					// The repetition range in the message is 0 to 20, the same bounds checked
					// before the truncating cast.
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					tap1RepeatField.grabFocus();
					updateData();
					return;
				}
				delay.setTap1Repetitions((int) value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				tap1RepeatField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == tap2RepeatField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(tap2RepeatField.getText())) < 0.0F || value > 20.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 20", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					tap2RepeatField.grabFocus();
					updateData();
					return;
				}
				delay.setTap2Repetitions((int) value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				tap2RepeatField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == tap1TimeSlider)
		{
			// Tap time follows the slider rule on the 1000 scale: a stored 0.2504 sits at position
			// 250, so leaving the slider there keeps 0.2504 instead of storing 0.25.
			delay.setTap1Time(tap1TimeSlider.getValue() == (int) Round.round(delay.tap1Time * 1000.0F, 0) ? delay.tap1Time : tap1TimeSlider.getValue() / 1000.0F, true);
			return;
		}
		if (event.getSource() == tap2TimeSlider)
		{
			delay.setTap2Time(tap2TimeSlider.getValue() == (int) Round.round(delay.tap2Time * 1000.0F, 0) ? delay.tap2Time : tap2TimeSlider.getValue() / 1000.0F, true);
			return;
		}
		if (event.getSource() == tap1LevelSlider)
		{
			// Tap levels use the 100 scale for the same comparison.
			delay.setTap1Level(tap1LevelSlider.getValue() == (int) Round.round(delay.tap1Level * 100.0F, 0) ? delay.tap1Level : tap1LevelSlider.getValue() / 100.0F, true);
			return;
		}
		if (event.getSource() == tap2LevelSlider)
		{
			delay.setTap2Level(tap2LevelSlider.getValue() == (int) Round.round(delay.tap2Level * 100.0F, 0) ? delay.tap2Level : tap2LevelSlider.getValue() / 100.0F, true);
			return;
		}
		if (event.getSource() == tap1RepeatSlider)
		{
			// Repetitions are whole numbers, so the slider value is passed directly with no need
			// to keep a finer stored value.
			delay.setTap1Repetitions(tap1RepeatSlider.getValue(), true);
			return;
		}
		if (event.getSource() == tap2RepeatSlider)
		{
			delay.setTap2Repetitions(tap2RepeatSlider.getValue(), true);
			return;
		}
		if (event.getSource() == feedbackField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(feedbackField.getText())) < 0.0F || value > 100.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					feedbackField.grabFocus();
					updateData();
					return;
				}
				// The parsed feedback is truncated to an int before it is committed, so "40.9"
				// stores 40.
				delay.setFeedback((int) value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				feedbackField.grabFocus();
				updateData();
				return;
			}
		}
		if (event.getSource() == feedbackSlider)
		{
			// The feedback slider value is sent directly, since feedback is stored as the same 0
			// to 100 integer.
			delay.setFeedback(feedbackSlider.getValue(), true);
			return;
		}
		if (event.getSource() == dryMixField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(dryMixField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					dryMixField.grabFocus();
					updateData();
					return;
				}
				delay.setDryMix(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				dryMixField.grabFocus();
				return;
			}
		}
		if (event.getSource() == wetMixField)
		{
			try
			{
				float value;
				if ((value = Float.parseFloat(wetMixField.getText()) / 100.0F) < 0.0F || value > 1.0F)
				{
					JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " 0 " + delay.strings.get(new ObfuscatedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
					wetMixField.grabFocus();
					updateData();
					return;
				}
				delay.setWetMix(value, true);
				updateData();
				return;
			}
			catch (NumberFormatException ex)
			{
				JOptionPane.showMessageDialog(this, delay.strings.get(new ObfuscatedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), delay.strings.get(new ObfuscatedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), JOptionPane.ERROR_MESSAGE);
				updateData();
				wetMixField.grabFocus();
				return;
			}
		}
		if (event.getSource() == dryMixSlider)
		{
			// Dry mix uses the 100 scale; a stored 0.333 sits at position 33 and is kept if the
			// slider is still there.
			delay.setDryMix(dryMixSlider.getValue() == (int) Round.round(delay.dryMix * 100.0F, 0) ? delay.dryMix : dryMixSlider.getValue() / 100.0F, true);
			return;
		}
		if (event.getSource() == wetMixSlider)
		{
			delay.setWetMix(wetMixSlider.getValue() == (int) Round.round(delay.wetMix * 100.0F, 0) ? delay.wetMix : wetMixSlider.getValue() / 100.0F, true);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Each checkbox writes its selected state with true and refreshes. setSelected calls in
		// updateData also raise item events when a box's state changes, which passes the delay's
		// own value back to the same setter.
		if (e.getSource() == tapEnabledBox)
		{
			delay.setLinked(tapEnabledBox.isSelected(), true);
			updateData();
			return;
		}
		if (e.getSource() == tap1SyncBox)
		{
			delay.setTap1Sync(tap1SyncBox.isSelected(), true);
			updateData();
			return;
		}
		if (e.getSource() == tap2SyncBox)
		{
			delay.setTap2Sync(tap2SyncBox.isSelected(), true);
			updateData();
		}
	}

	//Catches changes in tap list selection
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		int selectedIndex;
		// The checks skip an index of -1, which JList reports when its selection is cleared, and
		// any index beyond the current tap count.
		if (e.getSource() == tapList && (selectedIndex = tapList.getSelectedIndex()) >= 0 && selectedIndex < delay.taps.size())
		{
			if (selectedIndex >= 0 && selectedIndex < delay.taps.size())
			{
				// Choosing a tap in the list makes it the one every per-tap handler edits from now
				// on.
				delay.currentTap = selectedIndex;
			}
			else
			{
				Debug.print(new ObfuscatedString(new long[]{-2709343365081265695L, -8593972752778753415L, 1530584674962531490L, -5277093827277474030L, -970782980388644491L, -7099679711177608788L, -8900686382439818151L, 7277413484944228725L}).toString());
			}
			// Only the per-tap controls are refreshed here, so a selection change does not rebuild
			// the list or redraw the graph.
			updateSelectedTap();
		}
	}

	/**
	 * Clicks are ignored; the menu opens from the press and release handlers instead.
	 */
	@Override
	public void mouseClicked(MouseEvent event)
	{
	}

	//Shows the automation menu for the parameter of the clicked control
	private void showPopupMenu(MouseEvent event)
	{
		// Only right-button events continue.
		if (!SwingUtilities.isRightMouseButton(event))
		{
			return;
		}
		// isPopupTrigger is true on press on some platforms and on release on others, which is why
		// both mousePressed and mouseReleased route here.
		if (!event.isPopupTrigger())
		{
			return;
		}
		// Fields and sliders of one parameter map to the same automation index: tap 1 time 0, tap
		// 2 time 1, tap 1 level 2, tap 2 level 3, tap 1 repetitions 4, tap 2 repetitions 5,
		// feedback 6, dry mix 7 and wet mix 8. Any other source returns before the menu is shown.
		if (event.getSource() == tap1TimeField || event.getSource() == tap1TimeSlider)
		{
			selectedAutomation = delay.getAutomation(0);
		}
		else if (event.getSource() == tap2TimeField || event.getSource() == tap2TimeSlider)
		{
			selectedAutomation = delay.getAutomation(1);
		}
		else if (event.getSource() == tap1LevelField || event.getSource() == tap1LevelSlider)
		{
			selectedAutomation = delay.getAutomation(2);
		}
		else if (event.getSource() == tap2LevelField || event.getSource() == tap2LevelSlider)
		{
			selectedAutomation = delay.getAutomation(3);
		}
		else if (event.getSource() == tap1RepeatField || event.getSource() == tap1RepeatSlider)
		{
			selectedAutomation = delay.getAutomation(4);
		}
		else if (event.getSource() == tap2RepeatField || event.getSource() == tap2RepeatSlider)
		{
			selectedAutomation = delay.getAutomation(5);
		}
		else if (event.getSource() == feedbackField || event.getSource() == feedbackSlider)
		{
			selectedAutomation = delay.getAutomation(6);
		}
		else if (event.getSource() == dryMixField || event.getSource() == dryMixSlider)
		{
			selectedAutomation = delay.getAutomation(7);
		}
		else if (event.getSource() == wetMixField || event.getSource() == wetMixSlider)
		{
			selectedAutomation = delay.getAutomation(8);
		}
		else
		{
			return;
		}
		// Exactly one item is visible: show while the automation is inactive, hide while it is
		// active.
		showAutomationItem.setVisible(!selectedAutomation.getIsActive());
		hideAutomationItem.setVisible(selectedAutomation.getIsActive());
		// The menu opens at the click point inside the clicked control.
		popupMenu.show((Component) event.getSource(), event.getX(), event.getY());
	}

	@Override
	public void mousePressed(MouseEvent event)
	{
		// Both press and release call showPopupMenu; its popup-trigger check lets only the
		// platform's trigger event open the menu.
		showPopupMenu(event);
	}

	@Override
	public void mouseReleased(MouseEvent event)
	{
		showPopupMenu(event);
	}

	@Override
	public void mouseEntered(MouseEvent event)
	{
	}

	@Override
	public void mouseExited(MouseEvent event)
	{
	}

	//Typing in a focused text field queues a delayed update
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		// The whole typed-commit path is switched off unless Version.NEXT_VERSION is set.
		if (!Version.NEXT_VERSION)
		{
			return;
		}
		// While updateData writes field texts, the flag is set, so programmatic text never queues
		// a commit.
		if (suppressUpdates)
		{
			return;
		}
		// Documents are matched by identity to find the field. A field that has lost focus is
		// skipped, because focusLost has already handled its value.
		if (e.getDocument() == feedbackField.getDocument())
		{
			if (!feedbackField.hasFocus())
			{
				return;
			}
			// Each accepted insertion queues one commit for this field, so typing "250" queues
			// three.
			queueUpdate(feedbackField);
			return;
		}
		if (e.getDocument() == tap1TimeField.getDocument())
		{
			if (!tap1TimeField.hasFocus())
			{
				return;
			}
			queueUpdate(tap1TimeField);
			return;
		}
		if (e.getDocument() == tap2TimeField.getDocument())
		{
			if (!tap2TimeField.hasFocus())
			{
				return;
			}
			queueUpdate(tap2TimeField);
			return;
		}
		if (e.getDocument() == tap1LevelField.getDocument())
		{
			if (!tap1LevelField.hasFocus())
			{
				return;
			}
			queueUpdate(tap1LevelField);
			return;
		}
		if (e.getDocument() == tap2LevelField.getDocument())
		{
			if (!tap2LevelField.hasFocus())
			{
				return;
			}
			queueUpdate(tap2LevelField);
			return;
		}
		if (e.getDocument() == tap1RepeatField.getDocument())
		{
			if (!tap1RepeatField.hasFocus())
			{
				return;
			}
			queueUpdate(tap1RepeatField);
			return;
		}
		if (e.getDocument() == tap2RepeatField.getDocument())
		{
			if (!tap2RepeatField.hasFocus())
			{
				return;
			}
			queueUpdate(tap2RepeatField);
			return;
		}
		if (e.getDocument() == firstLevelField.getDocument())
		{
			if (!firstLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(firstLevelField);
			return;
		}
		if (e.getDocument() == secondLevelField.getDocument())
		{
			if (!secondLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(secondLevelField);
			return;
		}
		if (e.getDocument() == thirdLevelField.getDocument())
		{
			if (!thirdLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(thirdLevelField);
			return;
		}
		if (e.getDocument() == fourthLevelField.getDocument())
		{
			if (!fourthLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(fourthLevelField);
			return;
		}
		if (e.getDocument() == fifthLevelField.getDocument())
		{
			if (!fifthLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(fifthLevelField);
			return;
		}
		if (e.getDocument() == sixthLevelField.getDocument())
		{
			if (!sixthLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(sixthLevelField);
			return;
		}
		if (e.getDocument() == dryMixField.getDocument())
		{
			if (!dryMixField.hasFocus())
			{
				return;
			}
			queueUpdate(dryMixField);
			return;
		}
		if (e.getDocument() == wetMixField.getDocument())
		{
			if (!wetMixField.hasFocus())
			{
				return;
			}
			queueUpdate(wetMixField);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		// Deletions follow the same rules as insertions, so clearing a field also queues commits.
		if (!Version.NEXT_VERSION)
		{
			return;
		}
		if (suppressUpdates)
		{
			return;
		}
		if (e.getDocument() == feedbackField.getDocument())
		{
			if (!feedbackField.hasFocus())
			{
				return;
			}
			queueUpdate(feedbackField);
			return;
		}
		if (e.getDocument() == tap1TimeField.getDocument())
		{
			if (!tap1TimeField.hasFocus())
			{
				return;
			}
			queueUpdate(tap1TimeField);
			return;
		}
		if (e.getDocument() == tap2TimeField.getDocument())
		{
			if (!tap2TimeField.hasFocus())
			{
				return;
			}
			queueUpdate(tap2TimeField);
			return;
		}
		if (e.getDocument() == tap1LevelField.getDocument())
		{
			if (!tap1LevelField.hasFocus())
			{
				return;
			}
			queueUpdate(tap1LevelField);
			return;
		}
		if (e.getDocument() == tap2LevelField.getDocument())
		{
			if (!tap2LevelField.hasFocus())
			{
				return;
			}
			queueUpdate(tap2LevelField);
			return;
		}
		if (e.getDocument() == tap1RepeatField.getDocument())
		{
			if (!tap1RepeatField.hasFocus())
			{
				return;
			}
			queueUpdate(tap1RepeatField);
			return;
		}
		if (e.getDocument() == tap2RepeatField.getDocument())
		{
			if (!tap2RepeatField.hasFocus())
			{
				return;
			}
			queueUpdate(tap2RepeatField);
			return;
		}
		if (e.getDocument() == firstLevelField.getDocument())
		{
			if (!firstLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(firstLevelField);
			return;
		}
		if (e.getDocument() == secondLevelField.getDocument())
		{
			if (!secondLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(secondLevelField);
			return;
		}
		if (e.getDocument() == thirdLevelField.getDocument())
		{
			if (!thirdLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(thirdLevelField);
			return;
		}
		if (e.getDocument() == fourthLevelField.getDocument())
		{
			if (!fourthLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(fourthLevelField);
			return;
		}
		if (e.getDocument() == fifthLevelField.getDocument())
		{
			if (!fifthLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(fifthLevelField);
			return;
		}
		if (e.getDocument() == sixthLevelField.getDocument())
		{
			if (!sixthLevelField.hasFocus())
			{
				return;
			}
			queueUpdate(sixthLevelField);
			return;
		}
		if (e.getDocument() == dryMixField.getDocument())
		{
			if (!dryMixField.hasFocus())
			{
				return;
			}
			queueUpdate(dryMixField);
			return;
		}
		if (e.getDocument() == wetMixField.getDocument())
		{
			if (!wetMixField.hasFocus())
			{
				return;
			}
			queueUpdate(wetMixField);
		}
	}

	/**
	 * Attribute changes carry no text edit, so they are ignored.
	 */
	@Override
	public void changedUpdate(DocumentEvent e)
	{
	}

	//Runs a refresh on the event dispatch thread and waits for it
	void refreshAndWait()
	{
		// Blocks until a MultitapPanelUpdater for this panel has run on the event dispatch thread.
		// It must be called from another thread, such as the scheduler's, because invokeAndWait
		// throws an Error when called on the dispatch thread.
		try
		{
			SwingUtilities.invokeAndWait(new MultitapPanelUpdater(this));
			return;
		}
		catch (InvocationTargetException | InterruptedException ex)
		{
			// An exception thrown by the updater or an interrupt while waiting ends the call
			// silently, with no retry.
			return;
		}
	}

	//Queues an update of the delay from a text field, run 800 ms later
	private void queueUpdate(JTextField field)
	{
		// Before ancestorAdded creates the scheduler, typing queues nothing.
		if (scheduler == null)
		{
			return;
		}
		// The counter rises once for each queued task, so it counts queued commits rather than
		// keystrokes that changed the value.
		pendingUpdates++;
		// The commit task runs 800 ms later on the scheduler's single thread, not on the event
		// dispatch thread, so it has to reach the Swing controls through refreshAndWait. Tasks
		// queued by quick typing run in turn.
		scheduler.schedule(new MultitapFieldCommitTask(this, field), 800L, TimeUnit.MILLISECONDS);
	}

	@Override
	public void ancestorAdded(AncestorEvent event)
	{
		// Each time the panel joins a displayed hierarchy, the count restarts and a new
		// single-thread scheduler is created for delayed commits.
		pendingUpdates = 0;
		scheduler = Executors.newScheduledThreadPool(1);
	}

	@Override
	public void ancestorRemoved(AncestorEvent event)
	{
		// shutdown lets commits already queued run but takes no new ones; a later ancestorAdded
		// creates a fresh scheduler.
		scheduler.shutdown();
	}

	@Override
	public void ancestorMoved(AncestorEvent event)
	{
	}

	/**
	 * Refreshes all controls from the values of the delay
	 */
	public void updateData()
	{
		// The previous flag value is saved and restored at the end rather than set to false, so a
		// nested call leaves suppression as its caller had it. While it is set, the setText calls
		// below do not queue commits through the document listeners.
		boolean wasSuppressed = suppressUpdates;
		suppressUpdates = true;
		// The list is rebuilt from the current tap count; with three taps the names end in 1, 2
		// and 3.
		String[] tapNames = new String[delay.taps.size()];
		for (int i = 0; i < tapNames.length; i++)
		{
			// The name is a table string followed by a space and the one-based tap number.
			tapNames[i] = delay.strings.get(new ObfuscatedString(new long[]{1469758779861615203L, -1626692009900506138L}).toString()) + " " + (i + 1);
		}
		// Replacing the list data clears the selection, and the list reports that as index -1,
		// which valueChanged skips.
		tapList.setListData(tapNames);
		// Selecting delay.currentTap fires valueChanged, which writes the same index back and
		// refreshes the per-tap controls.
		tapList.setSelectedIndex(delay.currentTap);
		// Stored fractions become integer display values by multiplying by the control's scale and
		// rounding with Round.round, so a tap1Time of 0.25 shows as 250.
		tap1TimeField.setText(Integer.toString((int) Round.round(delay.tap1Time * 1000.0F, 0)));
		tap1TimeSlider.setValue((int) Round.round(delay.tap1Time * 1000.0F, 0));
		tap2TimeField.setText(Integer.toString((int) Round.round(delay.tap2Time * 1000.0F, 0)));
		tap2TimeSlider.setValue((int) Round.round(delay.tap2Time * 1000.0F, 0));
		tap1LevelField.setText(Integer.toString((int) Round.round(delay.tap1Level * 100.0F, 0)));
		tap1LevelSlider.setValue((int) Round.round(delay.tap1Level * 100.0F, 0));
		tap2LevelField.setText(Integer.toString((int) Round.round(delay.tap2Level * 100.0F, 0)));
		tap2LevelSlider.setValue((int) Round.round(delay.tap2Level * 100.0F, 0));
		// Repetition and feedback values are stored as integers and shown without scaling.
		tap1RepeatField.setText(Integer.toString(delay.tap1Repetitions));
		tap1RepeatSlider.setValue(delay.tap1Repetitions);
		tap2RepeatField.setText(Integer.toString(delay.tap2Repetitions));
		tap2RepeatSlider.setValue(delay.tap2Repetitions);
		// setSelected raises item events only when a box's state changes; those events reach
		// itemStateChanged.
		tap1SyncBox.setSelected(delay.tap1Sync);
		tap2SyncBox.setSelected(delay.tap2Sync);
		tapEnabledBox.setSelected(delay.linked);
		feedbackField.setText(Integer.toString(delay.feedback));
		feedbackSlider.setValue(delay.feedback);
		// Dry and wet mix use the 100 scale, so 0.6 shows as 60.
		dryMixSlider.setValue((int) Round.round(delay.dryMix * 100.0F, 0));
		dryMixField.setText(Integer.toString((int) Round.round(delay.dryMix * 100.0F, 0)));
		wetMixSlider.setValue((int) Round.round(delay.wetMix * 100.0F, 0));
		wetMixField.setText(Integer.toString((int) Round.round(delay.wetMix * 100.0F, 0)));
		// The per-tap controls are refreshed last among the controls, after the tap list has
		// selected delay.currentTap.
		updateSelectedTap();
		// The delay recomputes its graph data with these fixed arguments before the graph is
		// repainted.
		delay.updateGraph(1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F);
		delayGraph.repaint();
		// Restoring the saved flag re-enables the document listeners only if they were active when
		// the method started.
		suppressUpdates = wasSuppressed;
	}

	//Refreshes the controls for the selected tap; the fifth and sixth values are disabled for the last tap
	private void updateSelectedTap()
	{
		// The index is read from delay.currentTap, which valueChanged keeps in step with the list
		// selection.
		int tapIndex = delay.currentTap;
		// First and second values are shown on the 1000 scale and the rest on the 100 scale,
		// matching the sliders' ranges.
		firstLevelSlider.setValue((int) Round.round(delay.getTap(tapIndex).firstLevel * 1000.0F, 0));
		firstLevelField.setText(Integer.toString((int) Round.round(delay.getTap(tapIndex).firstLevel * 1000.0F, 0)));
		secondLevelSlider.setValue((int) Round.round(delay.getTap(tapIndex).secondLevel * 1000.0F, 0));
		secondLevelField.setText(Integer.toString((int) Round.round(delay.getTap(tapIndex).secondLevel * 1000.0F, 0)));
		thirdLevelSlider.setValue((int) Round.round(delay.getTap(tapIndex).thirdLevel * 100.0F, 0));
		thirdLevelField.setText(Integer.toString((int) Round.round(delay.getTap(tapIndex).thirdLevel * 100.0F, 0)));
		fourthLevelSlider.setValue((int) Round.round(delay.getTap(tapIndex).fourthLevel * 100.0F, 0));
		fourthLevelField.setText(Integer.toString((int) Round.round(delay.getTap(tapIndex).fourthLevel * 100.0F, 0)));
		fifthLevelSlider.setValue((int) Round.round(delay.getTap(tapIndex).fifthLevel * 100.0F, 0));
		fifthLevelField.setText(Integer.toString((int) Round.round(delay.getTap(tapIndex).fifthLevel * 100.0F, 0)));
		sixthLevelSlider.setValue((int) Round.round(delay.getTap(tapIndex).sixthLevel * 100.0F, 0));
		sixthLevelField.setText(Integer.toString((int) Round.round(delay.getTap(tapIndex).sixthLevel * 100.0F, 0)));
		// With four taps, selecting index 3 disables the fifth and sixth controls, while indices 0
		// to 2 enable them. The early return skips the enable step.
		if (delay.currentTap == delay.taps.size() - 1)
		{
			fifthLevelField.setEnabled(false);
			fifthLevelSlider.setEnabled(false);
			sixthLevelField.setEnabled(false);
			sixthLevelSlider.setEnabled(false);
			return;
		}
		fifthLevelField.setEnabled(true);
		fifthLevelSlider.setEnabled(true);
		sixthLevelField.setEnabled(true);
		sixthLevelSlider.setEnabled(true);
	}

	/**
	 * Enables or disables all controls of the panel
	 * @param enabled whether the controls are enabled
	 */
	public void enableControls(boolean enabled)
	{
		// Every control follows the flag except the fifth and sixth pairs, which the check below
		// also keeps off for the last tap.
		tapList.setEnabled(enabled);
		tap1TimeField.setEnabled(enabled);
		tap1TimeSlider.setEnabled(enabled);
		tap2TimeField.setEnabled(enabled);
		tap2TimeSlider.setEnabled(enabled);
		tap1LevelField.setEnabled(enabled);
		tap1LevelSlider.setEnabled(enabled);
		tap2LevelField.setEnabled(enabled);
		tap2LevelSlider.setEnabled(enabled);
		tap1RepeatField.setEnabled(enabled);
		tap1RepeatSlider.setEnabled(enabled);
		tap2RepeatField.setEnabled(enabled);
		tap2RepeatSlider.setEnabled(enabled);
		tap1SyncBox.setEnabled(enabled);
		tap2SyncBox.setEnabled(enabled);
		tapEnabledBox.setEnabled(enabled);
		feedbackField.setEnabled(enabled);
		feedbackSlider.setEnabled(enabled);
		dryMixSlider.setEnabled(enabled);
		dryMixField.setEnabled(enabled);
		wetMixSlider.setEnabled(enabled);
		wetMixField.setEnabled(enabled);
		firstLevelSlider.setEnabled(enabled);
		firstLevelField.setEnabled(enabled);
		secondLevelSlider.setEnabled(enabled);
		secondLevelField.setEnabled(enabled);
		thirdLevelSlider.setEnabled(enabled);
		thirdLevelField.setEnabled(enabled);
		fourthLevelSlider.setEnabled(enabled);
		fourthLevelField.setEnabled(enabled);
		// The fifth and sixth pairs are enabled only when enabled is true and the selected tap is
		// not the last; disabling the panel, or selecting the last tap, turns them off.
		if (delay.currentTap != delay.taps.size() - 1 && enabled)
		{
			if (enabled)
			{
				fifthLevelField.setEnabled(true);
				fifthLevelSlider.setEnabled(true);
				sixthLevelField.setEnabled(true);
				sixthLevelSlider.setEnabled(true);
			}
		}
		else
		{
			fifthLevelField.setEnabled(false);
			fifthLevelSlider.setEnabled(false);
			sixthLevelField.setEnabled(false);
			sixthLevelSlider.setEnabled(false);
		}
		// The tap list buttons follow the flag too. The popup menu is not touched here, so
		// right-clicking a disabled field or slider can still open it through its mouse listener.
		addTapButton.setEnabled(enabled);
		removeTapButton.setEnabled(enabled);
		moveUpButton.setEnabled(enabled);
		moveDownButton.setEnabled(enabled);
	}
}
