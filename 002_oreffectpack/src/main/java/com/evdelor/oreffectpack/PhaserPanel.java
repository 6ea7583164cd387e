/*
 * A Swing editor for a Phaser effect. It gives each of fourteen parameters a text field and a
 * vertical slider, spread over two tabs, plus an on/off check box. Edits go one way into the
 * effect through its setters, and updateData then copies every value from the effect back into all
 * controls, so the effect decides what is displayed. Sliders commit while they hold focus, and
 * fields commit on Enter or on focus loss after a range check. Arrow and page keys on each field
 * run per-field actions. A right-click popup toggles a parameter's automation, and while the panel
 * is shown a one-thread scheduler can queue delayed commits of typed text.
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
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The panel is the listener for all of its own controls, and each listener method branches on the
 * event source or document. Adding a parameter therefore means adding a branch to stateChanged,
 * actionPerformed, focusLost, showPopupMenu, insertUpdate, removeUpdate, updateData and
 * enableControls. It also needs a field/slider pair, a label table and four key bindings in the
 * constructor.
 */
public class PhaserPanel extends JPanel
   implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, MouseListener, AncestorListener, ChangeListener, DocumentListener {
   /**
    * Holds two tabs. The first has rate, start/end, feedback and depth for both groups plus the
    * enable box. The second has spread, offset and the dry and wet mix.
    */
   JTabbedPane tabs;
   /**
    * Each text field is paired with the slider of the same name, and both show one effect value.
    * The field uses the units the user types, and the slider uses whole steps on its own scale.
    */
   JTextField rateField;
   JTextField rate2Field;
   JTextField startField;
   JTextField endField;
   JTextField feedbackField;
   JTextField feedback2Field;
   JTextField depthField;
   JTextField depth2Field;
   JTextField spreadField;
   JTextField spread2Field;
   JTextField offsetField;
   JTextField offset2Field;
   /**
    * Slider scales differ by parameter. Rate, rate2, start and end use the value itself, 0 to
    * 5000. Feedback and offset use tenths, 0 to 200 and -200 to 200. Depth, spread and the mixes
    * use hundredths, 0 to 100. Every slider conversion in this class multiplies or divides by that
    * factor.
    */
   JSlider rateSlider;
   JSlider rate2Slider;
   JSlider startSlider;
   JSlider endSlider;
   JSlider feedbackSlider;
   JSlider feedback2Slider;
   JSlider depthSlider;
   JSlider depth2Slider;
   JSlider spreadSlider;
   JSlider spread2Slider;
   JSlider offsetSlider;
   JSlider offset2Slider;
   /**
    * Mirrors the effect's enabled flag; its item events go straight to setEffectEnabled in
    * itemStateChanged.
    */
   JCheckBox enabledBox;
   /**
    * The dry and wet mix controls sit on the second tab and are handled like depth: the field
    * holds a percent and the slider uses hundredths.
    */
   JTextField dryMixField;
   JSlider dryMixSlider;
   JTextField wetMixField;
   JSlider wetMixSlider;

   /**
    * One popup is shared by every control. showItem and hideItem act on whichever automation
    * showPopupMenu picked last.
    */
   private JPopupMenu popupMenu;
   private JMenuItem showItem;
   private JMenuItem hideItem;
   /**
    * Set only in showPopupMenu, to the automation of the control that was right-clicked. It stays
    * null until the first popup opens, and the two menu items read it in actionPerformed.
    */
   private Automation automation;

   /**
    * The effect whose public fields updateData reads and whose setters every commit path calls.
    * The constructor sets it, and setEffect can replace it.
    */
   Phaser effect;

   /**
    * While true, insertUpdate and removeUpdate skip scheduling commits. This class only sets it to
    * false, in the constructor. The field is package-visible, so code elsewhere in the package can
    * change it.
    */
   boolean ignoreDocumentEvents;

   /**
    * Single-thread pool that runs delayed text commits. It is null until ancestorAdded first runs,
    * and scheduleFieldCommit returns at once while it is null.
    */
   private ScheduledExecutorService scheduler;
   /**
    * Number of commit tasks queued since the panel was last shown. scheduleFieldCommit adds one
    * per task and ancestorAdded sets it back to zero. This class never lowers it otherwise, and
    * the field is package-visible.
    */
   int pendingCount;

   /**
    * Builds both tabs, the popup menu and the key bindings from the passed effect. It then stores
    * the effect and calls updateData, so the controls start from the effect's values rather than
    * the slider defaults. The audio format argument is not read in this constructor.
    */
   public PhaserPanel(Phaser effect, AudioFormat audioFormat) {
      JLabel label;
      // panel is the first tab and panel3 the second. panel2 and panel4 are each reused for two
      // groups, panel6 holds the mixes and panel7 is an empty filler.
      JPanel panel, panel2, panel3, panel4, panel6, panel7;
      GridBagLayout layout, layout2, layout3, layout4, layout5, layout6, layout7;
      GridBagConstraints constraints, constraints2, constraints3, constraints4, constraints5, constraints6, constraints7;

      // The outer panel has a single cell holding the tab pane. GridBagLayout.setConstraints
      // stores a copy of the constraints, so one constraints object can be changed and reused for
      // each later component without disturbing earlier ones.
      layout=new GridBagLayout();
      constraints=new GridBagConstraints();
      this.setLayout(layout);
      panel=new JPanel();
      layout2=new GridBagLayout();
      constraints2=new GridBagConstraints();
      panel.setLayout(layout2);
      // Heading for the first group, looked up in the effect's strings table. The second tab's
      // first heading uses the same key.
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{4712927404258943393L,-5733099582542755843L}).toString()));
      constraints2.gridx=0;
      constraints2.gridy=0;
      // weightx 1 on column 0 lets the first group's column widen. constraints2 carries this
      // weight into every later component it places.
      constraints2.weightx=1;
      constraints2.weighty=0;
      constraints2.fill=GridBagConstraints.NONE;
      constraints2.anchor=GridBagConstraints.NORTHWEST;
      // Left and top insets of 5 set the gap from the tab edge for the heading and for everything
      // placed later with constraints2.
      constraints2.insets.left=5;
      constraints2.insets.top=5;
      layout2.setConstraints(label, constraints2);
      panel.add(label);
      // panel2 holds the first group's four columns: rate, start, feedback and depth. Each column
      // is a label in row 0, a field in row 1 and a slider in row 2.
      panel2=new JPanel();
      layout4=new GridBagLayout();
      constraints4=new GridBagConstraints();
      panel2.setLayout(layout4);
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{2347092368761496530L,-809594751054182736L,-8463184861354235310L}).toString()));
      constraints4.gridx=0;
      constraints4.gridy=0;
      constraints4.weightx=1;
      constraints4.weighty=0;
      constraints4.anchor=GridBagConstraints.NORTHWEST;
      // fill BOTH on constraints4 lets labels, fields and sliders stretch to their cells
      // throughout this group.
      constraints4.fill=GridBagConstraints.BOTH;
      layout4.setConstraints(label, constraints4);
      panel2.add(label);
      // Six columns wide. The field reports Enter as an action, focus loss for validation, mouse
      // presses for the popup and each edit through its document.
      rateField=new JTextField(6);
      rateField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-7812800271437735531L,4791377160272104672L,-4739078990342634863L,341012073785863351L}).toString()));
      rateField.addActionListener(this);
      rateField.addFocusListener(this);
      rateField.addMouseListener(this);
      rateField.getDocument().addDocumentListener(this);
      // Row 1 for the field, with a top gap of 5 between it and its label.
      constraints4.gridy=1;
      constraints4.insets.top=5;
      layout4.setConstraints(rateField, constraints4);
      panel2.add(rateField);
      // Label table from slider position to shown text. rateSlider and rate2Slider share it, since
      // both run 0 to 5000 in the same units.
      Hashtable sliderValues=new Hashtable();
      sliderValues.put(0, new SliderLabel("0"));
      sliderValues.put(1000, new SliderLabel("1000"));
      sliderValues.put(2000, new SliderLabel("2000"));
      sliderValues.put(3000, new SliderLabel("3000"));
      sliderValues.put(4000, new SliderLabel("4000"));
      sliderValues.put(5000, new SliderLabel("5000"));
      // Vertical, 0 to 5000, starting at 1000. The start value is replaced when updateData runs at
      // the end of the constructor.
      rateSlider=new JSlider(JSlider.VERTICAL, 0, 5000, 1000);
      // Major ticks every 1000 line up with the label table, and minor ticks fall every 200.
      rateSlider.setMajorTickSpacing(1000);
      rateSlider.setMinorTickSpacing(200);
      rateSlider.setPaintTicks(true);
      rateSlider.setPaintLabels(true);
      rateSlider.setLabelTable(sliderValues);
      // The slider gets the same tooltip key as its field.
      rateSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-7812800271437735531L,4791377160272104672L,-4739078990342634863L,341012073785863351L}).toString()));
      // Change events go to stateChanged, focus events to focusLost and mouse events to the popup
      // handlers, the same wiring as the field except for actions and document edits.
      rateSlider.addChangeListener(this);
      rateSlider.addFocusListener(this);
      rateSlider.addMouseListener(this);
      // Sliders sit in row 2 with weighty 1, so they take the extra height. The next label sets
      // weighty back to 0.
      constraints4.gridy=2;
      constraints4.weighty=1;
      layout4.setConstraints(rateSlider, constraints4);
      panel2.add(rateSlider);
      // Second column. gridx moves to 1 and a left inset of 5 is set. That inset stays on
      // constraints4 for all later columns of this group.
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{5663527741699525209L,-4327718105206381147L,-3036611510780318335L}).toString()));
      constraints4.gridx=1;
      constraints4.gridy=0;
      constraints4.weighty=0;
      constraints4.insets.left=5;
      // The top inset goes back to 0 for the label row and to 5 again for the field row below it,
      // so every label sits flush and every field has a gap above.
      constraints4.insets.top=0;
      layout4.setConstraints(label, constraints4);
      panel2.add(label);
      startField=new JTextField(6);
      startField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{1502894318560313124L,-2918678129439039919L,-1577717539910464264L,3801370584252032748L}).toString()));
      startField.addActionListener(this);
      startField.addFocusListener(this);
      startField.addMouseListener(this);
      startField.getDocument().addDocumentListener(this);
      constraints4.gridy=1;
      constraints4.insets.top=5;
      layout4.setConstraints(startField, constraints4);
      panel2.add(startField);
      // Holds the same marks as sliderValues but is a separate table. endSlider reuses it.
      Hashtable startValues=new Hashtable();
      startValues.put(0, new SliderLabel("0"));
      startValues.put(1000, new SliderLabel("1000"));
      startValues.put(2000, new SliderLabel("2000"));
      startValues.put(3000, new SliderLabel("3000"));
      startValues.put(4000, new SliderLabel("4000"));
      startValues.put(5000, new SliderLabel("5000"));
      // The starting position of 50 is overwritten by updateData.
      startSlider=new JSlider(JSlider.VERTICAL, 0, 5000, 50);
      startSlider.setMajorTickSpacing(1000);
      startSlider.setMinorTickSpacing(200);
      startSlider.setPaintTicks(true);
      startSlider.setPaintLabels(true);
      startSlider.setLabelTable(startValues);
      startSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{1502894318560313124L,-2918678129439039919L,-1577717539910464264L,3801370584252032748L}).toString()));
      startSlider.addChangeListener(this);
      startSlider.addFocusListener(this);
      startSlider.addMouseListener(this);
      constraints4.gridy=2;
      constraints4.weighty=1;
      layout4.setConstraints(startSlider, constraints4);
      panel2.add(startSlider);
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{66871381370940950L,4762991902766831140L,2314782046135139757L,-6776976169418394831L}).toString()));
      // Third column. Only gridx and the insets change here, because the left inset of 5 from the
      // second column still applies.
      constraints4.gridx=2;
      constraints4.gridy=0;
      constraints4.weighty=0;
      constraints4.insets.top=0;
      layout4.setConstraints(label, constraints4);
      panel2.add(label);
      feedbackField=new JTextField(6);
      feedbackField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{6816326626414579145L,-7250786637801255555L,-8535134061963777337L,-69764323389305128L,1164040741573494816L}).toString()));
      feedbackField.addActionListener(this);
      feedbackField.addFocusListener(this);
      feedbackField.addMouseListener(this);
      feedbackField.getDocument().addDocumentListener(this);
      constraints4.gridy=1;
      constraints4.insets.top=5;
      layout4.setConstraints(feedbackField, constraints4);
      panel2.add(feedbackField);
      // Feedback positions are tenths. Position 50 is labelled 5 and 200 is labelled 20, so a
      // slider at 35 means feedback 3.5. feedback2Slider shares this table.
      Hashtable feedbackValues=new Hashtable();
      feedbackValues.put(0, new SliderLabel("0"));
      feedbackValues.put(50, new SliderLabel("5"));
      feedbackValues.put(100, new SliderLabel("10"));
      feedbackValues.put(150, new SliderLabel("15"));
      feedbackValues.put(200, new SliderLabel("20"));
      // The 0 to 200 range in tenths covers feedback 0 to 20, the same bounds the field checks in
      // actionPerformed and focusLost.
      feedbackSlider=new JSlider(JSlider.VERTICAL, 0, 200, 10);
      // Major ticks every 50 (feedback 5) and minor ticks every 10 (feedback 1).
      feedbackSlider.setMajorTickSpacing(50);
      feedbackSlider.setMinorTickSpacing(10);
      feedbackSlider.setPaintTicks(true);
      feedbackSlider.setPaintLabels(true);
      feedbackSlider.setLabelTable(feedbackValues);
      feedbackSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{6816326626414579145L,-7250786637801255555L,-8535134061963777337L,-69764323389305128L,1164040741573494816L}).toString()));
      feedbackSlider.addChangeListener(this);
      feedbackSlider.addFocusListener(this);
      feedbackSlider.addMouseListener(this);
      constraints4.gridy=2;
      constraints4.weighty=1;
      layout4.setConstraints(feedbackSlider, constraints4);
      panel2.add(feedbackSlider);
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{8750664541716160341L,6223340972329060096L,9069130027940995990L}).toString()));
      // Fourth and last column of the first group.
      constraints4.gridx=3;
      constraints4.gridy=0;
      constraints4.weighty=0;
      constraints4.insets.top=0;
      layout4.setConstraints(label, constraints4);
      panel2.add(label);
      depthField=new JTextField(6);
      depthField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-1759531311966058491L,5783709973529327930L,304249314701834920L,6647968402540488910L}).toString()));
      depthField.addActionListener(this);
      depthField.addFocusListener(this);
      depthField.addMouseListener(this);
      depthField.getDocument().addDocumentListener(this);
      constraints4.gridy=1;
      constraints4.insets.top=5;
      layout4.setConstraints(depthField, constraints4);
      panel2.add(depthField);
      // Percent marks every 20. depth2Slider, spreadSlider and spread2Slider reuse this table
      // because they share the 0 to 100 range.
      Hashtable depthValues=new Hashtable();
      depthValues.put(0, new SliderLabel("0"));
      depthValues.put(20, new SliderLabel("20"));
      depthValues.put(40, new SliderLabel("40"));
      depthValues.put(60, new SliderLabel("60"));
      depthValues.put(80, new SliderLabel("80"));
      depthValues.put(100, new SliderLabel("100"));
      // The position is depth times 100, so 50 means 0.5. Minor ticks fall every 4.
      depthSlider=new JSlider(JSlider.VERTICAL, 0, 100, 50);
      depthSlider.setMajorTickSpacing(20);
      depthSlider.setMinorTickSpacing(4);
      depthSlider.setPaintTicks(true);
      depthSlider.setPaintLabels(true);
      depthSlider.setLabelTable(depthValues);
      depthSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-1759531311966058491L,5783709973529327930L,304249314701834920L,6647968402540488910L}).toString()));
      depthSlider.addChangeListener(this);
      depthSlider.addFocusListener(this);
      depthSlider.addMouseListener(this);
      constraints4.gridy=2;
      constraints4.weighty=1;
      layout4.setConstraints(depthSlider, constraints4);
      panel2.add(depthSlider);
      // The group panel goes to row 1 of the first tab, under its heading. weighty 1 gives it the
      // height left over by the heading and the check box.
      constraints2.gridy=1;
      constraints2.weighty=1;
      constraints2.insets.top=5;
      layout2.setConstraints(panel2, constraints2);
      panel.add(panel2);

      // The check box label and tooltip come from the strings table, and its item changes go to
      // itemStateChanged.
      enabledBox=new JCheckBox(effect.getStrings().get(new ObfuscatedString(new long[]{-9161468275868030085L,-5581611554007027204L,5869927854805136879L}).toString()));
      enabledBox.addItemListener(this);
      enabledBox.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{3288709865275250470L,-5937015153392855349L,8229511776606576776L,4716843470696016020L,1936391347984487799L,5380619117475720307L,2644801334122951710L,-7660516525723262450L,3095758329111222701L}).toString()));
      // Placed in column 0, row 3, with weighty 0 and a bottom inset of 5 so it keeps its natural
      // height.
      constraints2.gridy=3;
      constraints2.weighty=0;
      constraints2.insets.bottom=5;
      layout2.setConstraints(enabledBox,constraints2);
      panel.add(enabledBox);

      // Second group's heading in column 1. A left inset of 20 separates it from the first group.
      // The bottom inset is cleared so the 5 set for the check box does not carry over, and a
      // right inset of 5 is added.
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{7430580029762358701L,-1646501960482349989L}).toString()));
      constraints2.gridx=1;
      constraints2.gridy=0;
      constraints2.insets.left=20;
      constraints2.insets.bottom=0;
      constraints2.insets.right=5;
      layout2.setConstraints(label, constraints2);
      panel.add(label);
      // panel2 now refers to a new panel for the second group. The first one was already added, so
      // reassigning the variable does not affect it.
      panel2=new JPanel();
      layout6=new GridBagLayout();
      constraints6=new GridBagConstraints();
      panel2.setLayout(layout6);
      // Fresh layout6 and constraints6 start from default insets, so none of the first group's
      // column settings leak in.
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{2347092368761496530L,-809594751054182736L,-8463184861354235310L}).toString()));
      constraints6.gridx=0;
      constraints6.gridy=0;
      constraints6.weightx=1;
      constraints6.weighty=0;
      constraints6.anchor=GridBagConstraints.NORTHWEST;
      constraints6.fill=GridBagConstraints.BOTH;
      layout6.setConstraints(label, constraints6);
      panel2.add(label);
      // rate2Field reuses rateField's tooltip and label keys, since the two groups show the same
      // kinds of parameter.
      rate2Field=new JTextField(6);
      rate2Field.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-7812800271437735531L,4791377160272104672L,-4739078990342634863L,341012073785863351L}).toString()));
      rate2Field.addActionListener(this);
      rate2Field.addFocusListener(this);
      rate2Field.addMouseListener(this);
      rate2Field.getDocument().addDocumentListener(this);
      constraints6.gridy=1;
      constraints6.insets.top=5;
      layout6.setConstraints(rate2Field, constraints6);
      panel2.add(rate2Field);
      // Same range, ticks and label table as rateSlider.
      rate2Slider=new JSlider(JSlider.VERTICAL, 0, 5000, 1000);
      rate2Slider.setMajorTickSpacing(1000);
      rate2Slider.setMinorTickSpacing(200);
      rate2Slider.setPaintTicks(true);
      rate2Slider.setPaintLabels(true);
      rate2Slider.setLabelTable(sliderValues);
      rate2Slider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-7812800271437735531L,4791377160272104672L,-4739078990342634863L,341012073785863351L}).toString()));
      rate2Slider.addChangeListener(this);
      rate2Slider.addFocusListener(this);
      rate2Slider.addMouseListener(this);
      constraints6.gridy=2;
      constraints6.weighty=1;
      layout6.setConstraints(rate2Slider, constraints6);
      panel2.add(rate2Slider);
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{5663527741699525209L,-4327718105206381147L,-3036611510780318335L}).toString()));
      // Second column of the second group, with a left inset of 5 that carries on to its later
      // columns.
      constraints6.gridx=1;
      constraints6.gridy=0;
      constraints6.weighty=0;
      constraints6.insets.left=5;
      constraints6.insets.top=0;
      layout6.setConstraints(label, constraints6);
      panel2.add(label);
      // endField shares startField's tooltip key and sits where startField sits in the first
      // group.
      endField=new JTextField(6);
      endField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{1502894318560313124L,-2918678129439039919L,-1577717539910464264L,3801370584252032748L}).toString()));
      endField.addActionListener(this);
      endField.addFocusListener(this);
      endField.addMouseListener(this);
      endField.getDocument().addDocumentListener(this);
      constraints6.gridy=1;
      constraints6.insets.top=5;
      layout6.setConstraints(endField, constraints6);
      panel2.add(endField);
      // endSlider matches startSlider in range, start value and label table.
      endSlider=new JSlider(JSlider.VERTICAL, 0, 5000, 50);
      endSlider.setMajorTickSpacing(1000);
      endSlider.setMinorTickSpacing(200);
      endSlider.setPaintTicks(true);
      endSlider.setPaintLabels(true);
      endSlider.setLabelTable(startValues);
      endSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{1502894318560313124L,-2918678129439039919L,-1577717539910464264L,3801370584252032748L}).toString()));
      endSlider.addChangeListener(this);
      endSlider.addFocusListener(this);
      endSlider.addMouseListener(this);
      constraints6.gridy=2;
      constraints6.weighty=1;
      layout6.setConstraints(endSlider, constraints6);
      panel2.add(endSlider);
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{66871381370940950L,4762991902766831140L,2314782046135139757L,-6776976169418394831L}).toString()));
      // Third column: feedback for the second group.
      constraints6.gridx=2;
      constraints6.gridy=0;
      constraints6.weighty=0;
      constraints6.insets.top=0;
      layout6.setConstraints(label, constraints6);
      panel2.add(label);
      feedback2Field=new JTextField(6);
      feedback2Field.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{6816326626414579145L,-7250786637801255555L,-8535134061963777337L,-69764323389305128L,1164040741573494816L}).toString()));
      feedback2Field.addActionListener(this);
      feedback2Field.addFocusListener(this);
      feedback2Field.addMouseListener(this);
      feedback2Field.getDocument().addDocumentListener(this);
      constraints6.gridy=1;
      constraints6.insets.top=5;
      layout6.setConstraints(feedback2Field, constraints6);
      panel2.add(feedback2Field);
      // Same tenths scale as feedbackSlider: 0 to 200 for feedback 0 to 20.
      feedback2Slider=new JSlider(JSlider.VERTICAL, 0, 200, 10);
      feedback2Slider.setMajorTickSpacing(50);
      feedback2Slider.setMinorTickSpacing(10);
      feedback2Slider.setPaintTicks(true);
      feedback2Slider.setPaintLabels(true);
      feedback2Slider.setLabelTable(feedbackValues);
      feedback2Slider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{6816326626414579145L,-7250786637801255555L,-8535134061963777337L,-69764323389305128L,1164040741573494816L}).toString()));
      feedback2Slider.addChangeListener(this);
      feedback2Slider.addFocusListener(this);
      feedback2Slider.addMouseListener(this);
      constraints6.gridy=2;
      constraints6.weighty=1;
      layout6.setConstraints(feedback2Slider, constraints6);
      panel2.add(feedback2Slider);
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{8750664541716160341L,6223340972329060096L,9069130027940995990L}).toString()));
      // Fourth column: depth for the second group.
      constraints6.gridx=3;
      constraints6.gridy=0;
      constraints6.weighty=0;
      constraints6.insets.top=0;
      layout6.setConstraints(label, constraints6);
      panel2.add(label);
      depth2Field=new JTextField(6);
      depth2Field.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-1759531311966058491L,5783709973529327930L,304249314701834920L,6647968402540488910L}).toString()));
      depth2Field.addActionListener(this);
      depth2Field.addFocusListener(this);
      depth2Field.addMouseListener(this);
      depth2Field.getDocument().addDocumentListener(this);
      constraints6.gridy=1;
      constraints6.insets.top=5;
      layout6.setConstraints(depth2Field, constraints6);
      panel2.add(depth2Field);
      // Same percent scale and label table as depthSlider.
      depth2Slider=new JSlider(JSlider.VERTICAL, 0, 100, 50);
      depth2Slider.setMajorTickSpacing(20);
      depth2Slider.setMinorTickSpacing(4);
      depth2Slider.setPaintTicks(true);
      depth2Slider.setPaintLabels(true);
      depth2Slider.setLabelTable(depthValues);
      depth2Slider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-1759531311966058491L,5783709973529327930L,304249314701834920L,6647968402540488910L}).toString()));
      depth2Slider.addChangeListener(this);
      depth2Slider.addFocusListener(this);
      depth2Slider.addMouseListener(this);
      constraints6.gridy=2;
      constraints6.weighty=1;
      layout6.setConstraints(depth2Slider, constraints4);
      panel2.add(depth2Slider);
      // constraints2 still has gridx 1, so this group goes into column 1, row 1, beside the first
      // group with its top gap of 5.
      constraints2.gridy=1;
      constraints2.weighty=1;
      constraints2.insets.top=5;
      layout2.setConstraints(panel2, constraints2);
      panel.add(panel2);

      // Second tab. Column 0 holds the first group's spread and offset, column 1 the second
      // group's, column 3 the dry and wet mix, and column 4 a filler.
      panel3=new JPanel();
      layout3=new GridBagLayout();
      constraints3=new GridBagConstraints();
      panel3.setLayout(layout3);
      // Unlike the first tab's heading, weightx is 0 here. Only the filler at the end gets
      // horizontal weight in this tab.
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{4712927404258943393L,-5733099582542755843L}).toString()));
      constraints3.gridx=0;
      constraints3.gridy=0;
      constraints3.weightx=0;
      constraints3.weighty=0;
      constraints3.fill=GridBagConstraints.NONE;
      constraints3.anchor=GridBagConstraints.NORTHWEST;
      constraints3.insets.left=5;
      constraints3.insets.top=5;
      layout3.setConstraints(label, constraints3);
      panel3.add(label);
      // Inner panel with spread in column 0 and offset in column 1.
      panel4=new JPanel();
      layout5=new GridBagLayout();
      constraints5=new GridBagConstraints();
      panel4.setLayout(layout5);
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{-1335774616729709127L,7941000561288249553L}).toString()));
      constraints5.gridx=0;
      constraints5.gridy=0;
      constraints5.weightx=1;
      constraints5.weighty=0;
      constraints5.fill=GridBagConstraints.NONE;
      constraints5.anchor=GridBagConstraints.NORTHWEST;
      layout5.setConstraints(label, constraints5);
      panel4.add(label);
      // Spread is typed as a percent, as depth is.
      spreadField=new JTextField(6);
      spreadField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{2967740158343205160L,-4233934492490155951L,8296529498599958015L,-7227719975309708910L,4264260452350293131L}).toString()));
      spreadField.addActionListener(this);
      spreadField.addFocusListener(this);
      spreadField.addMouseListener(this);
      spreadField.getDocument().addDocumentListener(this);
      constraints5.gridy=1;
      constraints5.insets.top=5;
      layout5.setConstraints(spreadField, constraints5);
      panel4.add(spreadField);
      // Spread uses hundredths, 0 to 100, with depth's label table.
      spreadSlider=new JSlider(JSlider.VERTICAL, 0, 100, 50);
      spreadSlider.setMajorTickSpacing(20);
      spreadSlider.setMinorTickSpacing(4);
      spreadSlider.setPaintTicks(true);
      spreadSlider.setPaintLabels(true);
      spreadSlider.setLabelTable(depthValues);
      spreadSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{2967740158343205160L,-4233934492490155951L,8296529498599958015L,-7227719975309708910L,4264260452350293131L}).toString()));
      spreadSlider.addChangeListener(this);
      spreadSlider.addFocusListener(this);
      spreadSlider.addMouseListener(this);
      constraints5.gridy=2;
      constraints5.weighty=1;
      layout5.setConstraints(spreadSlider, constraints5);
      panel4.add(spreadSlider);
      // Offset column. The left inset of 5 separates it from spread.
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{-4003390908097097746L,-6735460469264598417L,-6087409167884901865L}).toString()));
      constraints5.gridx=1;
      constraints5.gridy=0;
      constraints5.weighty=0;
      constraints5.insets.top=0;
      constraints5.insets.left=5;
      layout5.setConstraints(label, constraints5);
      panel4.add(label);
      offsetField=new JTextField(6);
      offsetField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{6855491688136715578L,-8488119567107954235L,-4637933213866702544L,3028287368207217159L}).toString()));
      offsetField.addActionListener(this);
      offsetField.addFocusListener(this);
      offsetField.addMouseListener(this);
      offsetField.getDocument().addDocumentListener(this);
      constraints5.gridy=1;
      constraints5.insets.top=5;
      layout5.setConstraints(offsetField, constraints5);
      panel4.add(offsetField);
      // Offset marks in tenths. Position -200 is labelled -20 and 100 is labelled 10, and
      // offset2Slider shares this table.
      Hashtable offsetValues=new Hashtable();
      offsetValues.put(-200, new SliderLabel("-20"));
      offsetValues.put(-100, new SliderLabel("-10"));
      offsetValues.put(0, new SliderLabel("0"));
      offsetValues.put(100, new SliderLabel("10"));
      offsetValues.put(200, new SliderLabel("20"));
      // Range -200 to 200, starting at 0, so a slider at -35 means offset -3.5.
      offsetSlider=new JSlider(JSlider.VERTICAL, -200, 200, 0);
      // Major ticks every 100 (offset 10) and minor ticks every 20 (offset 2).
      offsetSlider.setMajorTickSpacing(100);
      offsetSlider.setMinorTickSpacing(20);
      offsetSlider.setPaintTicks(true);
      offsetSlider.setPaintLabels(true);
      offsetSlider.setLabelTable(offsetValues);
      offsetSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{6855491688136715578L,-8488119567107954235L,-4637933213866702544L,3028287368207217159L}).toString()));
      offsetSlider.addChangeListener(this);
      offsetSlider.addFocusListener(this);
      offsetSlider.addMouseListener(this);
      constraints5.gridy=2;
      constraints5.weighty=1;
      layout5.setConstraints(offsetSlider, constraints5);
      panel4.add(offsetSlider);
      // The first group's spread/offset panel goes to row 1, with insets of 5 on the left, top and
      // bottom.
      constraints3.gridy=1;
      constraints3.weighty=1;
      constraints3.insets.left=5;
      constraints3.insets.top=5;
      constraints3.insets.bottom=5;
      layout3.setConstraints(panel4, constraints3);
      panel3.add(panel4);

      // Column 1 heading, with a left inset of 20 as on the first tab. It inherits the bottom
      // inset of 5 set just before.
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{7430580029762358701L,-1646501960482349989L}).toString()));
      constraints3.gridx=1;
      constraints3.gridy=0;
      constraints3.weighty=0;
      constraints3.insets.left=20;
      layout3.setConstraints(label, constraints3);
      panel3.add(label);
      // A fresh panel, layout and constraints for the second group, so none of the insets set for
      // the first group's columns carry over.
      panel4=new JPanel();
      layout5=new GridBagLayout();
      constraints5=new GridBagConstraints();
      panel4.setLayout(layout5);
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{-1335774616729709127L,7941000561288249553L}).toString()));
      constraints5.gridx=0;
      constraints5.gridy=0;
      constraints5.weightx=1;
      constraints5.weighty=0;
      constraints5.fill=GridBagConstraints.NONE;
      constraints5.anchor=GridBagConstraints.NORTHWEST;
      layout5.setConstraints(label, constraints5);
      panel4.add(label);
      spread2Field=new JTextField(6);
      spread2Field.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{2967740158343205160L,-4233934492490155951L,8296529498599958015L,-7227719975309708910L,4264260452350293131L}).toString()));
      spread2Field.addActionListener(this);
      spread2Field.addFocusListener(this);
      spread2Field.addMouseListener(this);
      spread2Field.getDocument().addDocumentListener(this);
      constraints5.gridy=1;
      constraints5.insets.top=5;
      layout5.setConstraints(spread2Field, constraints5);
      panel4.add(spread2Field);
      spread2Slider=new JSlider(JSlider.VERTICAL, 0, 100, 50);
      spread2Slider.setMajorTickSpacing(20);
      spread2Slider.setMinorTickSpacing(4);
      spread2Slider.setPaintTicks(true);
      spread2Slider.setPaintLabels(true);
      spread2Slider.setLabelTable(depthValues);
      spread2Slider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{2967740158343205160L,-4233934492490155951L,8296529498599958015L,-7227719975309708910L,4264260452350293131L}).toString()));
      spread2Slider.addChangeListener(this);
      spread2Slider.addFocusListener(this);
      spread2Slider.addMouseListener(this);
      constraints5.gridy=2;
      constraints5.weighty=1;
      layout5.setConstraints(spread2Slider, constraints5);
      panel4.add(spread2Slider);
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{-4003390908097097746L,-6735460469264598417L,-6087409167884901865L}).toString()));
      constraints5.gridx=1;
      constraints5.gridy=0;
      constraints5.weighty=0;
      constraints5.insets.top=0;
      constraints5.insets.left=5;
      layout5.setConstraints(label, constraints5);
      panel4.add(label);
      // offset2Field takes the same tooltip key and the same signed range as offsetField.
      offset2Field=new JTextField(6);
      offset2Field.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{6855491688136715578L,-8488119567107954235L,-4637933213866702544L,3028287368207217159L}).toString()));
      offset2Field.addActionListener(this);
      offset2Field.addFocusListener(this);
      offset2Field.addMouseListener(this);
      offset2Field.getDocument().addDocumentListener(this);
      constraints5.gridy=1;
      constraints5.insets.top=5;
      layout5.setConstraints(offset2Field, constraints5);
      panel4.add(offset2Field);
      // Same signed tenths scale and label table as offsetSlider.
      offset2Slider=new JSlider(JSlider.VERTICAL, -200, 200, 0);
      offset2Slider.setMajorTickSpacing(100);
      offset2Slider.setMinorTickSpacing(20);
      offset2Slider.setPaintTicks(true);
      offset2Slider.setPaintLabels(true);
      offset2Slider.setLabelTable(offsetValues);
      offset2Slider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{6855491688136715578L,-8488119567107954235L,-4637933213866702544L,3028287368207217159L}).toString()));
      offset2Slider.addChangeListener(this);
      offset2Slider.addFocusListener(this);
      offset2Slider.addMouseListener(this);
      constraints5.gridy=2;
      constraints5.weighty=1;
      layout5.setConstraints(offset2Slider, constraints5);
      panel4.add(offset2Slider);
      // The second group's panel goes to column 1, row 1, under its heading.
      constraints3.gridy=1;
      constraints3.weighty=1;
      constraints3.insets.top=5;
      constraints3.insets.bottom=5;
      layout3.setConstraints(panel4, constraints3);
      panel3.add(panel4);

      // Mix heading at gridx 3. constraints3 keeps the left inset of 20 and the bottom inset of 5
      // from the earlier steps.
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{1356309423688566493L,8772924868337026939L}).toString()));
      constraints3.gridx=3;
      constraints3.gridy=0;
      constraints3.weighty=0;
      layout3.setConstraints(label, constraints3);
      panel3.add(label);
      // panel6 holds dry mix in column 0 and wet mix in column 1.
      panel6=new JPanel();
      layout7=new GridBagLayout();
      constraints7=new GridBagConstraints();
      panel6.setLayout(layout7);
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{4609681695729661987L,-7821912689760891450L}).toString()));
      constraints7.gridx=0;
      constraints7.gridy=0;
      constraints7.weightx=1;
      constraints7.weighty=0;
      constraints7.anchor=GridBagConstraints.NORTHWEST;
      constraints7.fill=GridBagConstraints.NONE;
      layout7.setConstraints(label, constraints7);
      panel6.add(label);
      // The dry mix field takes a percent that is divided by 100 on commit.
      dryMixField=new JTextField(6);
      dryMixField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-8813849804855657815L,-2569149120516594666L,-2886245735083546771L}).toString()));
      dryMixField.addActionListener(this);
      dryMixField.addFocusListener(this);
      dryMixField.addMouseListener(this);
      dryMixField.getDocument().addDocumentListener(this);
      constraints7.gridy=1;
      constraints7.insets.top=5;
      layout7.setConstraints(dryMixField, constraints7);
      panel6.add(dryMixField);
      // Percent marks for both mix sliders. Their minor ticks fall every 5 rather than every 4.
      Hashtable mixValues=new Hashtable();
      mixValues.put(0, new SliderLabel("0"));
      mixValues.put(20, new SliderLabel("20"));
      mixValues.put(40, new SliderLabel("40"));
      mixValues.put(60, new SliderLabel("60"));
      mixValues.put(80, new SliderLabel("80"));
      mixValues.put(100, new SliderLabel("100"));
      // Both mix sliders start at 100 until updateData sets them from the effect.
      dryMixSlider=new JSlider(JSlider.VERTICAL, 0, 100, 100);
      dryMixSlider.setMajorTickSpacing(20);
      dryMixSlider.setMinorTickSpacing(5);
      dryMixSlider.setPaintTicks(true);
      dryMixSlider.setPaintLabels(true);
      dryMixSlider.setLabelTable(mixValues);
      dryMixSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-8813849804855657815L,-2569149120516594666L,-2886245735083546771L}).toString()));
      dryMixSlider.addChangeListener(this);
      dryMixSlider.addFocusListener(this);
      dryMixSlider.addMouseListener(this);
      constraints7.gridy=2;
      constraints7.weighty=1;
      layout7.setConstraints(dryMixSlider, constraints7);
      panel6.add(dryMixSlider);
      label=new JLabel(effect.getStrings().get(new ObfuscatedString(new long[]{4232350357398654438L,-1056492197230039016L}).toString()));
      constraints7.gridx=1;
      constraints7.gridy=0;
      constraints7.weighty=0;
      // Wet mix column, with a left inset of 5.
      constraints7.insets.left=5;
      constraints7.insets.top=0;
      layout7.setConstraints(label, constraints7);
      panel6.add(label);
      wetMixField=new JTextField(6);
      wetMixField.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-1101734229110633275L,5759325182379819598L,8596763271355329208L}).toString()));
      wetMixField.addActionListener(this);
      wetMixField.addFocusListener(this);
      wetMixField.addMouseListener(this);
      wetMixField.getDocument().addDocumentListener(this);
      constraints7.gridy=1;
      constraints7.insets.top=5;
      layout7.setConstraints(wetMixField, constraints7);
      panel6.add(wetMixField);
      wetMixSlider=new JSlider(JSlider.VERTICAL, 0, 100, 100);
      wetMixSlider.setMajorTickSpacing(20);
      wetMixSlider.setMinorTickSpacing(5);
      wetMixSlider.setPaintTicks(true);
      wetMixSlider.setPaintLabels(true);
      wetMixSlider.setLabelTable(mixValues);
      wetMixSlider.setToolTipText(effect.getStrings().get(new ObfuscatedString(new long[]{-1101734229110633275L,5759325182379819598L,8596763271355329208L}).toString()));
      wetMixSlider.addChangeListener(this);
      wetMixSlider.addFocusListener(this);
      wetMixSlider.addMouseListener(this);
      constraints7.gridy=2;
      constraints7.weighty=1;
      layout7.setConstraints(wetMixSlider, constraints7);
      panel6.add(wetMixSlider);
      // The mix panel fills row 1 of column 3 with weighty 1, like the spread/offset panels.
      constraints3.gridy=1;
      constraints3.weighty=1;
      layout3.setConstraints(panel6, constraints3);
      panel3.add(panel6);
      // Empty panel in column 4 with weightx 1. It takes the spare width, so the real columns stay
      // packed to the left.
      panel7=new JPanel();
      constraints3.gridx=4;
      constraints3.weightx=1;
      layout3.setConstraints(panel7, constraints3);
      panel3.add(panel7);
      // Tab titles come from the strings table. Tab 0 is the first-group panel and tab 1 is
      // panel3.
      tabs=new JTabbedPane();
      tabs.addTab(effect.getStrings().get(new ObfuscatedString(new long[]{-2047238174660354811L,4670514840615436579L}).toString()), panel);
      tabs.addTab(effect.getStrings().get(new ObfuscatedString(new long[]{6255760496651772881L,-5971886744653615091L}).toString()), panel3);
      // The tab pane fills the whole panel in both directions.
      constraints.gridx=0;
      constraints.gridy=0;
      constraints.weightx=1;
      constraints.weighty=1;
      constraints.fill=GridBagConstraints.BOTH;
      constraints.anchor=GridBagConstraints.NORTHWEST;
      layout.setConstraints(tabs, constraints);
      this.add(tabs);

      // Both items route to actionPerformed. showPopupMenu makes one of them visible, depending on
      // whether the chosen automation is active.
      popupMenu = new JPopupMenu();
      showItem = popupMenu.add(effect.getStrings().get(new ObfuscatedString(new long[]{1034803758684860771L,4209646436023784365L,683783342693354562L}).toString()));
      showItem.addActionListener(this);
      hideItem = popupMenu.add(effect.getStrings().get(new ObfuscatedString(new long[]{-5777802930370123489L,-4800707568967915401L,-1141421118009138051L,2471609691690518909L}).toString()));
      hideItem.addActionListener(this);
      // No control has been right-clicked yet.
      automation = null;

      // Stored only now, after all controls exist. updateData at the end of the constructor reads
      // this field, so the assignment must stay before that call.
      this.effect = effect;

      // Every field binds Down, Up, Page Down and Page Up in its WHEN_FOCUSED input map to string
      // keys, and maps those keys in its own action map to actions built with this panel. The four
      // key strings are the same for every field. Each field has its own action map, so the same
      // key leads to a different action in each field, and only while that field has focus.
      Action action;
      action = new PhaserFieldNDecrementAction(this);
      // A modifier of 0 means the bare key. The input map matches modifiers exactly, so Shift or
      // Ctrl with an arrow does not reach these actions.
      KeyStroke downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      rateField.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      // The action map entry must use the same string as the input map entry above; if the two
      // differ, the key stops doing anything and no error is raised.
      rateField.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      // Up arrow on rateField goes to its own action, under a separate key string.
      action = new PhaserFieldNIncrementAction(this);
      KeyStroke upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      rateField.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      rateField.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      // Page Down and Page Up on rateField have their own actions, separate from the arrow
      // actions.
      action = new DecreaseIntegerByTwoHundred(this);
      KeyStroke pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      rateField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      rateField.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new IncreaseIntegerByTwoHundred(this);
      KeyStroke pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      rateField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      rateField.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // rate2Field gets its own four actions, bound under the same four key strings as rateField.
      action = new FrequencyFineDownAction(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      rate2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      rate2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new FrequencyFineUpAction2(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      rate2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      rate2Field.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new PhaserRate2Down200Action(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      rate2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      rate2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new PhaserRate2Up200Action(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      rate2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      rate2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for startField, following the same four-key pattern.
      action = new PhaserStartDownAction(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      startField.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      startField.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new PhaserFieldPIncrementAction(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      startField.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      startField.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new PhaserFieldPCoarseDecrementAction(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      startField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      startField.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new PhaserFieldPCoarseIncrementAction(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      startField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      startField.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for endField.
      action = new PhaserFieldQDecrementAction(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      endField.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      endField.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new PhaserFieldQIncrementAction(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      endField.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      endField.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new PhaserFieldQCoarseDecrementAction(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      endField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      endField.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new PhaserFieldQCoarseIncrementAction(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      endField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      endField.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for feedbackField, whose text is in feedback units (0 to 20) rather than slider
      // tenths.
      action = new PhaserFieldRDecrementAction(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      feedbackField.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      feedbackField.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new PhaserFieldRIncrementAction(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      feedbackField.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      feedbackField.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new PhaserFieldRCoarseDecrementAction(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      feedbackField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      feedbackField.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new PhaserFieldRCoarseIncrementAction(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      feedbackField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      feedbackField.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for feedback2Field.
      action = new PhaserFieldSDecrementAction(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      feedback2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      feedback2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new PhaserFieldSIncrementAction(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      feedback2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      feedback2Field.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new PhaserFieldSCoarseDecrementAction(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      feedback2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      feedback2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new IncreaseTenthsByTen(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      feedback2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      feedback2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for depthField, whose text is a percent.
      action = new DecreaseHundredthsByOne(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      depthField.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      depthField.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new IncreaseHundredthsByOne(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      depthField.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      depthField.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new DecreaseHundredthsByFour(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      depthField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      depthField.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new IncreaseHundredthsByFour(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      depthField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      depthField.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for depth2Field.
      action = new DecreaseDepth2HundredthsByOne(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      depth2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      depth2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new IncreaseDepth2HundredthsByOne(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      depth2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      depth2Field.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new DecreaseDepth2HundredthsByFour(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      depth2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      depth2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new IncreaseDepth2HundredthsByFour(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      depth2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      depth2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for spreadField.
      action = new DecreaseSpreadHundredthsByOne(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      spreadField.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      spreadField.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new IncreaseSpreadHundredthsByOne(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      spreadField.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      spreadField.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new DecreaseSpreadHundredthsByFour(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      spreadField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      spreadField.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new IncreaseSpreadHundredthsByFour(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      spreadField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      spreadField.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for spread2Field.
      action = new DecreaseSpread2HundredthsByOne(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      spread2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      spread2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new IncreaseSpread2HundredthsByOne(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      spread2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      spread2Field.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new DecreaseSpread2HundredthsByFour(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      spread2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      spread2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new IncreaseSpread2HundredthsByFour(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      spread2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      spread2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for offsetField, whose text may be negative, down to -20.
      action = new DecreaseSignedTenthsByOne(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      offsetField.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      offsetField.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new IncreaseSignedTenthsByOne(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      offsetField.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      offsetField.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new DecreaseSignedTenthsByTwenty(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      offsetField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      offsetField.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new IncreaseSignedTenthsByTwenty(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      offsetField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      offsetField.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for offset2Field.
      action = new DecreaseLastSignedTenthsByOne(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      offset2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      offset2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new IncreaseLastSignedTenthsByOne(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      offset2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      offset2Field.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new DecreaseLastSignedTenthsByTwenty(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      offset2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      offset2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new PhaserOffset2CoarseUpAction(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      offset2Field.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      offset2Field.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for dryMixField.
      action = new DryMixFineDownAction(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      dryMixField.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new DryMixFineUpAction(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      dryMixField.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new DryMixCoarseDownAction(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      dryMixField.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new DryMixCoarseUpAction(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      dryMixField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      dryMixField.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);
      // Bindings for wetMixField, the last of the fourteen fields.
      action = new WetMixFineDownAction(this);
      downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put
      (downArrowKey, new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString());
      wetMixField.getActionMap().put
      (new ObfuscatedString(new long[]{-2536706265681023650L,-226430614924279848L,4067090462614064425L}).toString(), action);
      action = new WetMixFineUpAction2(this);
      upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put
      (upArrowKey, new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString());
      wetMixField.getActionMap().put
      (new ObfuscatedString(new long[]{231081545481810435L,602011281861788570L,-6292608821273636189L}).toString(), action);
      action = new WetMixCoarseDownAction(this);
      pageDownArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
      wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageDownArrowKey, new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString());
      wetMixField.getActionMap().put
      (new ObfuscatedString(new long[]{-5916961314840067566L,3525748384189662335L,2090770551896039436L,1592103388211422713L}).toString(), action);
      action = new WetMixCoarseUpAction(this);
      pageUpArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
      wetMixField.getInputMap(JComponent.WHEN_FOCUSED).put
      (pageUpArrowKey, new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString());
      wetMixField.getActionMap().put
      (new ObfuscatedString(new long[]{-7573659406924640919L,-4653243462272378346L,-1681099622954237788L}).toString(), action);

      // The initial setText calls in updateData are not filtered by this flag. Their document
      // events are dropped because no field has focus and scheduler is still null.
      ignoreDocumentEvents = false;
      // No scheduler until the panel is shown; ancestorAdded creates it.
      scheduler = null;
      pendingCount = 0;

      // Focus order between the controls is set by PhaserPanelFocusPolicy, which receives this
      // panel.
      this.setFocusTraversalPolicy(new PhaserPanelFocusPolicy(this));
      // Copies the effect's values into every control. The slider change events this raises are
      // ignored by stateChanged, because no slider has focus yet.
      this.updateData();
      // Registered last, so ancestorAdded can only fire once the panel is fully built.
      this.addAncestorListener(this);
   }

   /**
    * Accepts only a non-null Phaser and ignores anything else, keeping the current effect. The
    * controls are not refreshed here, so a caller must run updateData to show the new effect's
    * values.
    */
   public void setEffect(EffectInterface effect) {
      if (effect == null) {
         return;
      }
      if (!(effect instanceof Phaser)) {
         return;
      }
      this.effect = (Phaser)effect;
   }

   /**
    * Slider moves commit live, and only the slider that has focus writes back. updateData calls
    * setValue on every slider, which fires this handler, and without the focus check those calls
    * would push slider-rounded values back into the effect. Each commit is followed by updateData,
    * so the paired field shows the new value.
    */
   @Override
   public void stateChanged(ChangeEvent ev) {
      if (ev.getSource() == this.rateSlider) {
         if (this.rateSlider.hasFocus()) {
            // Rate sliders map one to one: position 1500 sets rate 1500.0. The second argument is
            // false on every slider path in this handler.
            this.effect.setRate((float)this.rateSlider.getValue(), false);
            this.updateData();
         }
      } else if (ev.getSource() == this.rate2Slider) {
         if (this.rate2Slider.hasFocus()) {
            this.effect.setRate2((float)this.rate2Slider.getValue(), false);
            this.updateData();
         }
      } else if (ev.getSource() == this.startSlider) {
         if (this.startSlider.hasFocus()) {
            // Start and end use the same one-to-one mapping as rate.
            this.effect.setStart((float)this.startSlider.getValue(), false);
            this.updateData();
         }
      } else if (ev.getSource() == this.endSlider) {
         if (this.endSlider.hasFocus()) {
            this.effect.setEnd((float)this.endSlider.getValue(), false);
            this.updateData();
         }
      } else if (ev.getSource() == this.feedbackSlider) {
         if (this.feedbackSlider.hasFocus()) {
            // The position is in tenths, so 35 becomes feedback 3.5.
            this.effect.setFeedback((float)this.feedbackSlider.getValue() / 10.0f, false);
            this.updateData();
         }
      } else if (ev.getSource() == this.feedback2Slider) {
         if (this.feedback2Slider.hasFocus()) {
            this.effect.setFeedback2((float)this.feedback2Slider.getValue() / 10.0f, false);
            this.updateData();
         }
      } else if (ev.getSource() == this.depthSlider) {
         if (this.depthSlider.hasFocus()) {
            // The position is in hundredths, so 45 becomes depth 0.45.
            this.effect.setDepth((float)this.depthSlider.getValue() / 100.0f, false);
            this.updateData();
         }
      } else if (ev.getSource() == this.depth2Slider) {
         if (this.depth2Slider.hasFocus()) {
            this.effect.setDepth2((float)this.depth2Slider.getValue() / 100.0f, false);
            this.updateData();
         }
      } else if (ev.getSource() == this.spreadSlider) {
         if (this.spreadSlider.hasFocus()) {
            // Spread converts the same way as depth: 60 becomes 0.6.
            this.effect.setSpread((float)this.spreadSlider.getValue() / 100.0f, false);
            this.updateData();
         }
      } else if (ev.getSource() == this.spread2Slider) {
         if (this.spread2Slider.hasFocus()) {
            this.effect.setSpread2((float)this.spread2Slider.getValue() / 100.0f, false);
            this.updateData();
         }
      } else if (ev.getSource() == this.offsetSlider) {
         if (this.offsetSlider.hasFocus()) {
            // Signed tenths: -35 becomes offset -3.5.
            this.effect.setOffset((float)this.offsetSlider.getValue() / 10.0f, false);
            this.updateData();
         }
      } else if (ev.getSource() == this.offset2Slider) {
         if (this.offset2Slider.hasFocus()) {
            this.effect.setOffset2((float)this.offset2Slider.getValue() / 10.0f, false);
            this.updateData();
         }
      } else if (ev.getSource() == this.dryMixSlider) {
         if (this.dryMixSlider.hasFocus()) {
            // Mix sliders divide by 100 as depth does, so 80 becomes 0.8.
            this.effect.setDryMix((float)this.dryMixSlider.getValue() / 100.0f, false);
            this.updateData();
         }
      } else if (ev.getSource() == this.wetMixSlider) {
         if (this.wetMixSlider.hasFocus()) {
            this.effect.setWetMix((float)this.wetMixSlider.getValue() / 100.0f, false);
            this.updateData();
         }
      }
   }

   /**
    * Enter in a field commits if the text parses and is in range. Otherwise focus moves to the
    * paired slider; the field then loses focus, and focusLost shows the error dialog, puts focus
    * back on the field and restores its text. The popup menu items are also handled here.
    */
   @Override
   public void actionPerformed(ActionEvent ev) {
      if (ev.getSource() == this.rateField) {
         try {
            // Rate is typed in its own units, so no scaling is applied.
            float f = Float.parseFloat(this.rateField.getText());
            // The bounds match the slider's range, 0 to 5000 inclusive, so 5000.5 is rejected.
            if (f < 0.0f || f > 5000.0f) {
               this.rateSlider.grabFocus();
               return;
            }
            // Commits with false, while focusLost passes true. updateData then rewrites this field
            // with the integer part, so typed 1234.5 becomes 1234, and that text is what focusLost
            // parses when focus leaves.
            this.effect.setRate(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.rateSlider.grabFocus();
         }
      } else if (ev.getSource() == this.rate2Field) {
         try {
            // rate2 uses the same bounds and handling as rate.
            float f = Float.parseFloat(this.rate2Field.getText());
            if (f < 0.0f || f > 5000.0f) {
               this.rate2Slider.grabFocus();
               return;
            }
            this.effect.setRate2(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.rate2Slider.grabFocus();
         }
      } else if (ev.getSource() == this.startField) {
         try {
            // start and end use the 0 to 5000 bounds of their sliders.
            float f = Float.parseFloat(this.startField.getText());
            if (f < 0.0f || f > 5000.0f) {
               this.startSlider.grabFocus();
               return;
            }
            this.effect.setStart(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.startSlider.grabFocus();
         }
      } else if (ev.getSource() == this.endField) {
         try {
            float f = Float.parseFloat(this.endField.getText());
            if (f < 0.0f || f > 5000.0f) {
               this.endSlider.grabFocus();
               return;
            }
            this.effect.setEnd(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.endSlider.grabFocus();
         }
      } else if (ev.getSource() == this.feedbackField) {
         try {
            // Feedback is typed in its own units, 0 to 20, unlike its slider, which works in
            // tenths.
            float f = Float.parseFloat(this.feedbackField.getText());
            if (f < 0.0f || f > 20.0f) {
               this.feedbackSlider.grabFocus();
               return;
            }
            this.effect.setFeedback(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.feedbackSlider.grabFocus();
         }
      } else if (ev.getSource() == this.feedback2Field) {
         try {
            // feedback2 uses the same unscaled 0 to 20 bounds.
            float f = Float.parseFloat(this.feedback2Field.getText());
            if (f < 0.0f || f > 20.0f) {
               this.feedback2Slider.grabFocus();
               return;
            }
            this.effect.setFeedback2(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.feedback2Slider.grabFocus();
         }
      } else if (ev.getSource() == this.depthField) {
         try {
            // Depth is typed as a percent and divided by 100. Typing 45 gives 0.45, while 120
            // gives 1.2 and is rejected.
            float f = Float.parseFloat(this.depthField.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               this.depthSlider.grabFocus();
               return;
            }
            this.effect.setDepth(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.depthSlider.grabFocus();
         }
      } else if (ev.getSource() == this.depth2Field) {
         try {
            float f = Float.parseFloat(this.depth2Field.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               this.depth2Slider.grabFocus();
               return;
            }
            this.effect.setDepth2(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.depth2Slider.grabFocus();
         }
      } else if (ev.getSource() == this.spreadField) {
         try {
            // Spread is typed as a percent and checked after scaling, as depth is.
            float f = Float.parseFloat(this.spreadField.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               this.spreadSlider.grabFocus();
               return;
            }
            this.effect.setSpread(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.spreadSlider.grabFocus();
         }
      } else if (ev.getSource() == this.spread2Field) {
         try {
            float f = Float.parseFloat(this.spread2Field.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               this.spread2Slider.grabFocus();
               return;
            }
            this.effect.setSpread2(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.spread2Slider.grabFocus();
         }
      } else if (ev.getSource() == this.offsetField) {
         try {
            // Offset is typed in its own signed units, -20 to 20, with no scaling.
            float f = Float.parseFloat(this.offsetField.getText());
            if (f < -20.0f || f > 20.0f) {
               this.offsetSlider.grabFocus();
               return;
            }
            this.effect.setOffset(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.offsetSlider.grabFocus();
         }
      } else if (ev.getSource() == this.offset2Field) {
         try {
            float f = Float.parseFloat(this.offset2Field.getText());
            if (f < -20.0f || f > 20.0f) {
               this.offset2Slider.grabFocus();
               return;
            }
            this.effect.setOffset2(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.offset2Slider.grabFocus();
         }
      } else if (ev.getSource() == this.dryMixField) {
         try {
            // Dry mix is typed as a percent: 70 becomes 0.7.
            float f = Float.parseFloat(this.dryMixField.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               this.dryMixSlider.grabFocus();
               return;
            }
            this.effect.setDryMix(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.dryMixSlider.grabFocus();
         }
      } else if (ev.getSource() == this.wetMixField) {
         try {
            // Wet mix follows dry mix: typing 100 gives 1.0, the largest value accepted.
            float f = Float.parseFloat(this.wetMixField.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               this.wetMixSlider.grabFocus();
               return;
            }
            this.effect.setWetMix(f, false);
            this.updateData();
         } catch (NumberFormatException nfe) {
            this.wetMixSlider.grabFocus();
         }
      } else if (ev.getSource() == showItem) {
         automation.setIsActive(true, true);
      } else if (ev.getSource() == hideItem) {
         automation.setIsActive(false, true);
      }
   }

   /**
    * Nothing happens on focus gain; validation runs only when focus is lost.
    */
   @Override
   public void focusGained(FocusEvent ev) {
   }

   /**
    * Focus loss is the second commit path. For fields it repeats the parse and range check of
    * actionPerformed, but reports a failure in an error dialog, puts focus back on the field and
    * reverts its text through updateData; a valid value is committed with true. For sliders it
    * commits the final position once more.
    */
   @Override
   public void focusLost(FocusEvent ev) {
      if (ev.getSource() == rateField) {
         try {
            // Same parse as in actionPerformed, run on the field's current text.
            float f = Float.parseFloat(rateField.getText());
            if (f < 0.0f || f > 5000.0f) {
               // The message joins a phrase from the strings table, the lower bound, another word
               // from the strings table and the upper bound, with spaces between. The left operand
               // is already a String, so each char literal is appended as a character; with a char
               // first, the chars would be added as numbers.
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '5'
               + '0'
               + '0'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               // Focus is requested back on the field, and updateData replaces the bad text with
               // the effect's value, which this branch left unchanged.
               this.rateField.grabFocus();
               this.updateData();
               return;
            }
            // Valid text is committed with true, then the field is reformatted from the effect.
            this.effect.setRate(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            // Unparseable text gets a separate message with the same dialog title.
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            // Here the text is reverted before focus is requested; the range branch does the two
            // steps in the other order.
            this.updateData();
            this.rateField.grabFocus();
         }
      } else if (ev.getSource() == this.rate2Field) {
         try {
            // rate2 repeats the rate checks with the same 0 to 5000 bounds and message.
            float f = Float.parseFloat(this.rate2Field.getText());
            if (f < 0.0f || f > 5000.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '5'
               + '0'
               + '0'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.rate2Field.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setRate2(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.rate2Field.grabFocus();
         }
      } else if (ev.getSource() == this.startField) {
         try {
            // start is checked against 0 to 5000 with the same message as rate.
            float f = Float.parseFloat(this.startField.getText());
            if (f < 0.0f || f > 5000.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '5'
               + '0'
               + '0'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.startField.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setStart(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.startField.grabFocus();
         }
      } else if (ev.getSource() == this.endField) {
         try {
            // end mirrors start, with the same bounds.
            float f = Float.parseFloat(this.endField.getText());
            if (f < 0.0f || f > 5000.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '5'
               + '0'
               + '0'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.endField.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setEnd(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.endField.grabFocus();
         }
      } else if (ev.getSource() == this.feedbackField) {
         try {
            // Feedback field bounds are 0 to 20, and the message's upper bound is built from the
            // chars '2' and '0'.
            float f = Float.parseFloat(this.feedbackField.getText());
            if (f < 0.0f || f > 20.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '2'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.feedbackField.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setFeedback(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.feedbackField.grabFocus();
         }
      } else if (ev.getSource() == this.feedback2Field) {
         try {
            // feedback2 repeats the feedback checks.
            float f = Float.parseFloat(this.feedback2Field.getText());
            if (f < 0.0f || f > 20.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '2'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.feedback2Field.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setFeedback2(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.feedback2Field.grabFocus();
         }
      } else if (ev.getSource() == this.depthField) {
         try {
            // Percent again. The check runs on the scaled value, 0 to 1, while the message quotes
            // 0 to 100, the units the user typed.
            float f = Float.parseFloat(this.depthField.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '1'
               + '0'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.depthField.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setDepth(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.depthField.grabFocus();
         }
      } else if (ev.getSource() == this.depth2Field) {
         try {
            // depth2 uses depth's scaling, bounds and message.
            float f = Float.parseFloat(this.depth2Field.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '1'
               + '0'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.depth2Field.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setDepth2(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.depth2Field.grabFocus();
         }
      } else if (ev.getSource() == this.spreadField) {
         try {
            // Spread is divided by 100 and checked against 0 to 1 like depth.
            float f = Float.parseFloat(this.spreadField.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '1'
               + '0'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.spreadField.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setSpread(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.spreadField.grabFocus();
         }
      } else if (ev.getSource() == this.spread2Field) {
         try {
            // spread2 repeats the spread checks.
            float f = Float.parseFloat(this.spread2Field.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '1'
               + '0'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.spread2Field.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setSpread2(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.spread2Field.grabFocus();
         }
      } else if (ev.getSource() == this.offsetField) {
         try {
            // Signed bounds. The message's lower bound is the three chars '-', '2' and '0'.
            float f = Float.parseFloat(this.offsetField.getText());
            if (f < -20.0f || f > 20.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '-'
               + '2'
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '2'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.offsetField.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setOffset(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.offsetField.grabFocus();
         }
      } else if (ev.getSource() == this.offset2Field) {
         try {
            // offset2 repeats the offset checks with -20 to 20.
            float f = Float.parseFloat(this.offset2Field.getText());
            if (f < -20.0f || f > 20.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '-'
               + '2'
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '2'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.offset2Field.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setOffset2(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.offset2Field.grabFocus();
         }
      } else if (ev.getSource() == this.dryMixField) {
         try {
            // Dry mix is divided by 100 and must land in 0 to 1.
            float f = Float.parseFloat(this.dryMixField.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '1'
               + '0'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.dryMixField.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setDryMix(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.dryMixField.grabFocus();
         }
      } else if (ev.getSource() == this.wetMixField) {
         try {
            // Wet mix uses the same percent checks as dry mix.
            float f = Float.parseFloat(this.wetMixField.getText()) / 100.0f;
            if (f < 0.0f || f > 1.0f) {
               JOptionPane.showMessageDialog(
               this,
               this.effect.strings.get(new ObfuscatedString(new long[]{
                257312679122593613L,7936489067468602544L,
                6694758559394131604L,1580916504526628262L,
                6109156734638860564L}).toString())
               + ' '
               + '0'
               + ' '
               + this.effect.strings.get(new ObfuscatedString(new long[]{6843002327063790989L,2536880651470991020L}).toString())
               + ' '
               + '1'
               + '0'
               + '0',
               this.effect.strings.get(new ObfuscatedString(new long[]{
                -832321977300731423L,-5151116108266720965L}).toString()),
               JOptionPane.ERROR_MESSAGE);
               this.wetMixField.grabFocus();
               this.updateData();
               return;
            }
            this.effect.setWetMix(f, true);
            this.updateData();
         } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(
            this,
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -8815990025439667567L,3236633105094173803L,
             -4527637844346866811L,7633433101949060775L,
             8110237259030098446L}).toString()),
            this.effect.strings.get(new ObfuscatedString(new long[]{
             -832321977300731423L,-5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
            this.updateData();
            this.wetMixField.grabFocus();
         }
      } else if (ev.getSource() == this.rateSlider) {
         // When a slider loses focus, its position is committed again with false. If the position
         // still equals the effect value at slider scale, the effect's own value is passed, so a
         // fractional part survives. For example, rate 1234.7 casts to 1234, which matches a
         // slider at 1234, so 1234.7 is kept; a slider at 1300 commits 1300.0.
         this.effect.setRate(this.rateSlider.getValue() == (int)this.effect.rate ? this.effect.rate : (float)this.rateSlider.getValue(), false);
      } else if (ev.getSource() == this.rate2Slider) {
         // rate2 uses the same integer comparison as rate.
         this.effect.setRate2(this.rate2Slider.getValue() == (int)this.effect.rate2 ? this.effect.rate2 : (float)this.rate2Slider.getValue(), false);
      } else if (ev.getSource() == this.startSlider) {
         // start and end compare by plain cast, like rate.
         this.effect.setStart(this.startSlider.getValue() == (int)this.effect.start ? this.effect.start : (float)this.startSlider.getValue(), false);
      } else if (ev.getSource() == this.endSlider) {
         this.effect.setEnd(this.endSlider.getValue() == (int)this.effect.end ? this.effect.end : (float)this.endSlider.getValue(), false);
      } else if (ev.getSource() == this.feedbackSlider) {
         // Feedback compares in tenths by a truncating cast. Feedback 2.37 times 10 is 23.7, which
         // casts to 23, so a slider at 23 keeps 2.37; any other position commits position divided
         // by 10.
         this.effect.setFeedback(this.feedbackSlider.getValue() == (int)(this.effect.feedback * 10.0f) ? this.effect.feedback : (float)this.feedbackSlider.getValue() / 10.0f, false);
      } else if (ev.getSource() == this.feedback2Slider) {
         this.effect.setFeedback2(this.feedback2Slider.getValue() == (int)(this.effect.feedback2 * 10.0f) ? this.effect.feedback2 : (float)this.feedback2Slider.getValue() / 10.0f, false);
      } else if (ev.getSource() == this.depthSlider) {
         // Hundredths are compared after Round.round to zero places, matching how updateData
         // places the slider, instead of the plain cast used for tenths.
         this.effect.setDepth(this.depthSlider.getValue() == (int)Round.round(this.effect.depth * 100.0f,0) ? this.effect.depth : (float)this.depthSlider.getValue() / 100.0f, false);
      } else if (ev.getSource() == this.depth2Slider) {
         this.effect.setDepth2(this.depth2Slider.getValue() == (int)Round.round(this.effect.depth2 * 100.0f,0) ? this.effect.depth2 : (float)this.depth2Slider.getValue() / 100.0f, false);
      } else if (ev.getSource() == this.spreadSlider) {
         // Spread compares the same way as depth.
         this.effect.setSpread(this.spreadSlider.getValue() == (int)Round.round(this.effect.spread * 100.0f,0) ? this.effect.spread : (float)this.spreadSlider.getValue() / 100.0f, false);
      } else if (ev.getSource() == this.spread2Slider) {
         this.effect.setSpread2(this.spread2Slider.getValue() == (int)Round.round(this.effect.spread2 * 100.0f,0) ? this.effect.spread2 : (float)this.spread2Slider.getValue() / 100.0f, false);
      } else if (ev.getSource() == this.offsetSlider) {
         // Offset compares the same way as feedback, negative values included; offset -3.5 gives
         // -35, which matches a slider at -35.
         this.effect.setOffset(this.offsetSlider.getValue() == (int)(this.effect.offset * 10.0f) ? this.effect.offset : (float)this.offsetSlider.getValue() / 10.0f, false);
      } else if (ev.getSource() == this.offset2Slider) {
         this.effect.setOffset2(this.offset2Slider.getValue() == (int)(this.effect.offset2 * 10.0f) ? this.effect.offset2 : (float)this.offset2Slider.getValue() / 10.0f, false);
      } else if (ev.getSource() == this.dryMixSlider) {
         // Dry and wet mix sliders pass true here; the other sliders pass false. A slider still
         // at the effect's value passes that value, so a typed value between positions is kept.
         this.effect.setDryMix(this.dryMixSlider.getValue() == (int)Round.round(this.effect.dryMix * 100.0f,0) ? this.effect.dryMix : (float)this.dryMixSlider.getValue() / 100.0f, true);
      } else if (ev.getSource() == this.wetMixSlider) {
         this.effect.setWetMix(this.wetMixSlider.getValue() == (int)Round.round(this.effect.wetMix * 100.0f,0) ? this.effect.wetMix : (float)this.wetMixSlider.getValue() / 100.0f, true);
      }
   }

   /**
    * A check-box toggle commits at once with true and refreshes the controls.
    */
   @Override
   public void itemStateChanged(ItemEvent ev) {
      if (ev.getSource() == this.enabledBox) {
         // updateData then calls setSelected with the effect's flag. If the box already shows that
         // flag, no further item event follows, so this handler does not loop.
         this.effect.setEffectEnabled(this.enabledBox.isSelected(), true);
         this.updateData();
      }
   }

   /**
    * Clicks are not used; the popup is decided on press and release.
    */
   @Override
   public void mouseClicked(MouseEvent ev) {
   }

   /**
    * Opens the automation popup for the control under the mouse. mousePressed and mouseReleased
    * both call this, because isPopupTrigger is true on press on some platforms and on release on
    * others. A field and its slider map to the same automation constant of Phaser.
    */
   private void showPopupMenu(MouseEvent ev) {
      if (!SwingUtilities.isRightMouseButton(ev)) return;
      // Events that are not the platform's popup trigger stop here, so one press-and-release shows
      // the menu once when only one of the two is the trigger.
      if (!ev.isPopupTrigger()) return;
      // The automation is stored in the field before the menu is shown, because the menu items act
      // on it later in actionPerformed.
      if (ev.getSource() == this.rateField || ev.getSource() == this.rateSlider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_RATE);
      } else if (ev.getSource() == this.rate2Field || ev.getSource() == this.rate2Slider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_RATE2);
      } else if (ev.getSource() == this.startField || ev.getSource() == this.startSlider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_START);
      } else if (ev.getSource() == this.endField || ev.getSource() == this.endSlider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_END);
      } else if (ev.getSource() == this.feedbackField || ev.getSource() == this.feedbackSlider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_FEEDBACK);
      } else if (ev.getSource() == this.feedback2Field || ev.getSource() == this.feedback2Slider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_FEEDBACK2);
      } else if (ev.getSource() == this.depthField || ev.getSource() == this.depthSlider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_DEPTH);
      } else if (ev.getSource() == this.depth2Field || ev.getSource() == this.depth2Slider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_DEPTH2);
      } else if (ev.getSource() == this.spreadField || ev.getSource() == this.spreadSlider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_SPREAD);
      } else if (ev.getSource() == this.spread2Field || ev.getSource() == this.spread2Slider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_SPREAD2);
      } else if (ev.getSource() == this.offsetField || ev.getSource() == this.offsetSlider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_OFFSET);
      } else if (ev.getSource() == this.offset2Field || ev.getSource() == this.offset2Slider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_OFFSET2);
      } else if (ev.getSource() == this.dryMixField || ev.getSource() == this.dryMixSlider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_DRYMIX);
      } else if (ev.getSource() == this.wetMixField || ev.getSource() == this.wetMixSlider) {
         this.automation = effect.getAutomation(Phaser.AUTOMATION_WETMIX);

      } else
         return;
      // Sources not matched above have already returned, so automation is set here. One item is
      // visible: show when the automation is inactive, hide when it is active.
      showItem.setVisible(!automation.getIsActive());
      hideItem.setVisible(automation.getIsActive());
      // The menu appears at the mouse position, in the coordinate space of the clicked component.
      popupMenu.show((Component)ev.getSource(), ev.getX(), ev.getY());
   }

   /**
    * A press may be the popup trigger on this platform.
    */
   @Override
   public void mousePressed(MouseEvent ev) {
      showPopupMenu(ev);
   }

   /**
    * A release may be the popup trigger where a press is not.
    */
   @Override
   public void mouseReleased(MouseEvent ev) {
      showPopupMenu(ev);
   }

   @Override
   public void mouseEntered(MouseEvent ev) {
   }

   @Override
   public void mouseExited(MouseEvent ev) {
   }

   /**
    * Each insertion into a focused field's document schedules a delayed commit of that field.
    * Nothing happens unless Version.NEXT_VERSION is true, ignoreDocumentEvents is false and a
    * scheduler exists.
    */
   @Override
   public void insertUpdate(DocumentEvent ev) {
      // While this flag is false, typed text commits only through Enter and focus loss.
      if(!Version.NEXT_VERSION)
         return;
      // Lets code that rewrites field text stop scheduling for a while.
      if (ignoreDocumentEvents) return;
      // The document is matched by identity against each field's own document to find the field
      // that changed.
      if (ev.getDocument() == this.rateField.getDocument()) {
         // Only the focused field schedules, so updateData's setText on the other fields does not;
         // the focused field's own refresh after Enter does reach the scheduler.
         if (!this.rateField.hasFocus()) return;
         this.scheduleFieldCommit(this.rateField);
      } else if (ev.getDocument() == this.rate2Field.getDocument()) {
         if (!this.rate2Field.hasFocus()) return;
         this.scheduleFieldCommit(this.rate2Field);
      } else if (ev.getDocument() == this.startField.getDocument()) {
         if (!this.startField.hasFocus()) return;
         this.scheduleFieldCommit(this.startField);
      } else if (ev.getDocument() == this.endField.getDocument()) {
         if (!this.endField.hasFocus()) return;
         this.scheduleFieldCommit(this.endField);
      } else if (ev.getDocument() == this.feedbackField.getDocument()) {
         if (!this.feedbackField.hasFocus()) return;
         this.scheduleFieldCommit(this.feedbackField);
      } else if (ev.getDocument() == this.feedback2Field.getDocument()) {
         if (!this.feedback2Field.hasFocus()) return;
         this.scheduleFieldCommit(this.feedback2Field);
      } else if (ev.getDocument() == this.depthField.getDocument()) {
         if (!this.depthField.hasFocus()) return;
         this.scheduleFieldCommit(this.depthField);
      } else if (ev.getDocument() == this.depth2Field.getDocument()) {
         if (!this.depth2Field.hasFocus()) return;
         this.scheduleFieldCommit(this.depth2Field);
      } else if (ev.getDocument() == this.spreadField.getDocument()) {
         if (!this.spreadField.hasFocus()) return;
         this.scheduleFieldCommit(this.spreadField);
      } else if (ev.getDocument() == this.spread2Field.getDocument()) {
         if (!this.spread2Field.hasFocus()) return;
         this.scheduleFieldCommit(this.spread2Field);
      } else if (ev.getDocument() == this.offsetField.getDocument()) {
         if (!this.offsetField.hasFocus()) return;
         this.scheduleFieldCommit(this.offsetField);
      } else if (ev.getDocument() == this.offset2Field.getDocument()) {
         if (!this.offset2Field.hasFocus()) return;
         this.scheduleFieldCommit(this.offset2Field);
      } else if (ev.getDocument() == this.dryMixField.getDocument()) {
         if (!this.dryMixField.hasFocus()) return;
         this.scheduleFieldCommit(this.dryMixField);
      } else if (ev.getDocument() == this.wetMixField.getDocument()) {
         if (!this.wetMixField.hasFocus()) return;
         this.scheduleFieldCommit(this.wetMixField);
      }
   }

   /**
    * Mirrors insertUpdate for deletions. JTextComponent.setText replaces the content as a removal
    * followed by an insertion, so one setText on the focused field can schedule two commits, one
    * from each handler, each counted in pendingCount.
    */
   @Override
   public void removeUpdate(DocumentEvent ev) {
      // Same feature gate as insertUpdate.
      if(!Version.NEXT_VERSION)
         return;
      // The same suppression flag applies to deletions.
      if (ignoreDocumentEvents) return;
      if (ev.getDocument() == this.rateField.getDocument()) {
         if (!this.rateField.hasFocus()) return;
         this.scheduleFieldCommit(this.rateField);
      } else if (ev.getDocument() == this.rate2Field.getDocument()) {
         if (!this.rate2Field.hasFocus()) return;
         this.scheduleFieldCommit(this.rate2Field);
      } else if (ev.getDocument() == this.startField.getDocument()) {
         if (!this.startField.hasFocus()) return;
         this.scheduleFieldCommit(this.startField);
      } else if (ev.getDocument() == this.endField.getDocument()) {
         if (!this.endField.hasFocus()) return;
         this.scheduleFieldCommit(this.endField);
      } else if (ev.getDocument() == this.feedbackField.getDocument()) {
         if (!this.feedbackField.hasFocus()) return;
         this.scheduleFieldCommit(this.feedbackField);
      } else if (ev.getDocument() == this.feedback2Field.getDocument()) {
         if (!this.feedback2Field.hasFocus()) return;
         this.scheduleFieldCommit(this.feedback2Field);
      } else if (ev.getDocument() == this.depthField.getDocument()) {
         if (!this.depthField.hasFocus()) return;
         this.scheduleFieldCommit(this.depthField);
      } else if (ev.getDocument() == this.depth2Field.getDocument()) {
         if (!this.depth2Field.hasFocus()) return;
         this.scheduleFieldCommit(this.depth2Field);
      } else if (ev.getDocument() == this.spreadField.getDocument()) {
         if (!this.spreadField.hasFocus()) return;
         this.scheduleFieldCommit(this.spreadField);
      } else if (ev.getDocument() == this.spread2Field.getDocument()) {
         if (!this.spread2Field.hasFocus()) return;
         this.scheduleFieldCommit(this.spread2Field);
      } else if (ev.getDocument() == this.offsetField.getDocument()) {
         if (!this.offsetField.hasFocus()) return;
         this.scheduleFieldCommit(this.offsetField);
      } else if (ev.getDocument() == this.offset2Field.getDocument()) {
         if (!this.offset2Field.hasFocus()) return;
         this.scheduleFieldCommit(this.offset2Field);
      } else if (ev.getDocument() == this.dryMixField.getDocument()) {
         if (!this.dryMixField.hasFocus()) return;
         this.scheduleFieldCommit(this.dryMixField);
      } else if (ev.getDocument() == this.wetMixField.getDocument()) {
         if (!this.wetMixField.hasFocus()) return;
         this.scheduleFieldCommit(this.wetMixField);
      }
   }

   /**
    * Only attribute changes arrive here; text edits come through the other two handlers.
    */
   @Override
   public void changedUpdate(DocumentEvent ev) {
   }

   /**
    * Runs PhaserUpdateDataTask on the event dispatch thread and blocks until it finishes. invokeAndWait
    * throws an Error when called on the event dispatch thread itself, so this must be called from
    * another thread. Both exceptions are dropped. If the task throws, the refresh is silently
    * skipped. If the wait is interrupted, this returns early and the task may still run later.
    */
   void refreshOnEdt() {
      try {
         SwingUtilities.invokeAndWait(new PhaserUpdateDataTask(this));
      } catch (InvocationTargetException e) {
      } catch (InterruptedException e) {
      }
   }

   // queues a delayed commit of the typed text; does nothing while the panel is not shown
   private void scheduleFieldCommit(JTextField field) {
      if(scheduler == null)
         return;

      // Counted when queued. ancestorAdded resets the count when it creates a new scheduler.
      pendingCount++;
      // Each edit queues its own task 800 ms ahead, and no earlier task is cancelled. Typing 123
      // quickly leaves three tasks, which run in order on the pool's single thread rather than on
      // the event dispatch thread.
      scheduler.schedule(new TextFieldCommitTask2(this,field), 800, TimeUnit.MILLISECONDS);
   }

   /**
    * Runs when the panel or an ancestor is added to a showing hierarchy or made visible. A new
    * single-thread scheduler replaces the field each time, and the pending count starts again from
    * zero.
    */
   @Override
   public void ancestorAdded(AncestorEvent arg0) {
      pendingCount = 0;
      // One worker thread keeps queued commits in the order they were scheduled.
      scheduler = Executors.newScheduledThreadPool(1);
   }

   @Override
   public void ancestorMoved(AncestorEvent ev) {
   }

   /**
    * Runs when the panel or an ancestor is removed from the hierarchy or hidden.
    */
   @Override
   public void ancestorRemoved(AncestorEvent arg0) {
      // shutdown refuses new tasks, but under the pool's default policy commits already delayed
      // still run. The field keeps the shut-down pool until ancestorAdded replaces it.
      scheduler.shutdown();
   }

   /**
    * Copies every effect value into its slider and field, converted to each slider's scale.
    * setValue fires change events and setText fires document events; stateChanged and the document
    * handlers ignore these unless the control has focus. Any typed text in a field is replaced,
    * which is how the error paths revert bad input.
    */
   public void updateData() {
      // setSelected raises an item event only when the box's state actually changes.
      this.enabledBox.setSelected(this.effect.effectEnabled);
      // Rate values are cast, so both slider and field drop the fraction: 1234.7 shows as 1234.
      // setValue also clamps to the slider's 0 to 5000 range.
      this.rateSlider.setValue((int)this.effect.rate);
      this.rateField.setText(Integer.toString((int)this.effect.rate));
      // rate2, start and end follow rate, with a cast for both slider and field.
      this.rate2Slider.setValue((int)this.effect.rate2);
      this.rate2Field.setText(Integer.toString((int)this.effect.rate2));
      this.startSlider.setValue((int)this.effect.start);
      this.startField.setText(Integer.toString((int)this.effect.start));
      this.endSlider.setValue((int)this.effect.end);
      this.endField.setText(Integer.toString((int)this.effect.end));
      // The feedback slider takes a truncating cast of tenths, while the field shows Round.round
      // with 1 place. Feedback 2.37 puts the slider at 23 and the field at the result of
      // Round.round(2.37, 1).
      this.feedbackSlider.setValue((int)(this.effect.feedback * 10.0f));
      this.feedbackField.setText(Float.toString((float)Round.round(this.effect.feedback, 1)));
      this.feedback2Slider.setValue((int)(this.effect.feedback2 * 10.0f));
      this.feedback2Field.setText(Float.toString((float)Round.round(this.effect.feedback2, 1)));
      // Percent values go through Round.round to zero places for both controls, so slider and
      // field agree with each other and with the comparison in focusLost.
      this.depthSlider.setValue((int)Round.round(this.effect.depth * 100.0f,0));
      this.depthField.setText(Integer.toString((int)Round.round(this.effect.depth * 100.0f,0)));
      this.depth2Slider.setValue((int)Round.round(this.effect.depth2 * 100.0f,0));
      this.depth2Field.setText(Integer.toString((int)Round.round(this.effect.depth2 * 100.0f,0)));
      // Spread is shown as a percent like depth: 0.6 becomes 60 in both controls.
      this.spreadSlider.setValue((int)Round.round(this.effect.spread * 100.0f,0));
      this.spreadField.setText(Integer.toString((int)Round.round(this.effect.spread * 100.0f,0)));
      this.spread2Slider.setValue((int)Round.round(this.effect.spread2 * 100.0f,0));
      this.spread2Field.setText(Integer.toString((int)Round.round(this.effect.spread2 * 100.0f,0)));
      // Offset uses the same tenths handling as feedback, so -3.5 puts the slider at -35.
      this.offsetSlider.setValue((int)(this.effect.offset * 10.0f));
      this.offsetField.setText(Float.toString((float)Round.round(this.effect.offset, 1)));
      this.offset2Slider.setValue((int)(this.effect.offset2 * 10.0f));
      this.offset2Field.setText(Float.toString((float)Round.round(this.effect.offset2, 1)));
      // The mixes are shown as percents like depth: 1.0 becomes 100.
      this.dryMixSlider.setValue((int)Round.round(this.effect.dryMix * 100.0f,0));
      this.dryMixField.setText(Integer.toString((int)Round.round(this.effect.dryMix * 100.0f,0)));
      this.wetMixSlider.setValue((int)Round.round(this.effect.wetMix * 100.0f,0));
      this.wetMixField.setText(Integer.toString((int)Round.round(this.effect.wetMix * 100.0f,0)));
   }

   /**
    * Enables or disables the check box and all fourteen field/slider pairs. Labels, tabs and the
    * popup menu are left as they are.
    */
   public void enableControls(boolean enable) {
      this.enabledBox.setEnabled(enable);
      this.rateSlider.setEnabled(enable);
      this.rateField.setEnabled(enable);
      this.rate2Slider.setEnabled(enable);
      this.rate2Field.setEnabled(enable);
      this.startSlider.setEnabled(enable);
      this.startField.setEnabled(enable);
      this.endSlider.setEnabled(enable);
      this.endField.setEnabled(enable);
      this.feedbackSlider.setEnabled(enable);
      this.feedbackField.setEnabled(enable);
      this.feedback2Slider.setEnabled(enable);
      this.feedback2Field.setEnabled(enable);
      this.depthSlider.setEnabled(enable);
      this.depthField.setEnabled(enable);
      this.depth2Slider.setEnabled(enable);
      this.depth2Field.setEnabled(enable);
      this.spreadSlider.setEnabled(enable);
      this.spreadField.setEnabled(enable);
      this.spread2Slider.setEnabled(enable);
      this.spread2Field.setEnabled(enable);
      this.offsetSlider.setEnabled(enable);
      this.offsetField.setEnabled(enable);
      this.offset2Slider.setEnabled(enable);
      this.offset2Field.setEnabled(enable);
      this.dryMixSlider.setEnabled(enable);
      this.dryMixField.setEnabled(enable);
      this.wetMixSlider.setEnabled(enable);
      this.wetMixField.setEnabled(enable);
   }
}
