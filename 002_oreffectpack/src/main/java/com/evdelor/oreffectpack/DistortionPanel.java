/*
 * Shows a Distortion's type and five numeric parameters as paired text fields and sliders, and
 * writes user edits back to the model. Slider moves and Enter apply a value without undo, leaving
 * a control applies it with undo, and typed text is also committed after a pause by tasks queued
 * on an executor that exists only while the panel is displayed. updateData repaints every control
 * from the model and raises committing, so the events its own writes cause are not taken as edits.
 * Arrow and page keys, a right-click automation menu and a fixed tab order complete the panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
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
 * Editor panel for a Distortion: the type combo, then the frequency (log slider, position v of
 * 0..1000 giving 20 * 1000^(v/1000) Hz), threshold (-50..0 dB, slider in tenths), output gain
 * (-20..20 dB, slider in tenths), dry mix and wet mix (0..100 %), each a field and a slider.
 */
public class DistortionPanel extends JPanel implements EffectPanelInterface, ActionListener,
   FocusListener, ChangeListener, DocumentListener, AncestorListener {

   /**
    * The edited model. setEffect can swap it, and every read below goes through this field, so the
    * swap shows at the next updateData.
    */
   Distortion distortion;
   AudioFormat format;

   JComboBox<String> typeCombo;
   JTextField frequencyField;
   JTextField thresholdField;
   JTextField outputGainField;
   JTextField dryMixField;
   JTextField wetMixField;
   /**
    * Slider units: the frequency is a log position 0..1000, the threshold and output gain are
    * tenths of a dB, and the mixes are whole percent.
    */
   JSlider frequencySlider;
   JSlider thresholdSlider;
   JSlider outputGainSlider;
   JSlider dryMixSlider;
   JSlider wetMixSlider;

   /** Counts commits queued by the document listener; only the last one applies. */
   int pendingEdits;
   /** True while the controls are being refreshed, so text written by code queues nothing. */
   boolean committing;

   /**
    * Row i of these arrays is the same parameter as AUTOMATIONS[i], setValue case i,
    * sliderValue(i, v) and commitField's bounds i, so all five orders must stay in step.
    */
   private JTextField[] fields;
   private JSlider[] sliders;
   /** The automation of each row, in Distortion's AUTOMATION_* numbering. */
   private static final int[] AUTOMATIONS = { Distortion.AUTOMATION_FREQUENCY,
      Distortion.AUTOMATION_THRESHOLD, Distortion.AUTOMATION_OUTPUTGAIN, Distortion.AUTOMATION_DRYMIX,
      Distortion.AUTOMATION_WETMIX };
   /**
    * Null until ancestorAdded, so scheduleCommit drops edits made before the panel is shown,
    * including the text the constructor's updateData writes.
    */
   private ScheduledExecutorService executor;
   private JPopupMenu popupMenu;
   private JMenuItem enableItem;
   private JMenuItem disableItem;
   /**
    * Set by showPopupIfTrigger to the automation of the row under the mouse, and read when the
    * enable or disable item fires.
    */
   private Automation automation;

   public DistortionPanel(Distortion distortion, AudioFormat format) {

      this.distortion = distortion;
      this.format = format;

      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      setLayout(gbl);

      // Type combo: item i is type i, labelled by Distortion.keys.
      JLabel typeLabel = new JLabel(distortion.translator.get("type"));
      // Row 0 holds the type; the loop below puts the parameter rows at 1..5.
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints(typeLabel, gbc);
      add(typeLabel);
      String[] types = new String[Distortion.keys.length];
      for(int i = 0; i < types.length; i++) {
         types[i] = distortion.translator.get(Distortion.keys[i]);
      }
      // The combo index is passed straight to setType, so the order of Distortion.keys is the type
      // numbering.
      typeCombo = new JComboBox<String>(types);
      typeCombo.addActionListener(this);
      typeCombo.addFocusListener(this);
      gbc.gridx = 1;
      gbc.insets.left = 5;
      gbl.setConstraints(typeCombo, gbc);
      add(typeCombo);

      frequencyField = new JTextField(6);
      frequencySlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 0);
      thresholdField = new JTextField(6);
      // Starts at -150, which is -15 dB, until updateData sets the model's value.
      thresholdSlider = new JSlider(JSlider.HORIZONTAL, -500, 0, -150);
      outputGainField = new JTextField(6);
      outputGainSlider = new JSlider(JSlider.HORIZONTAL, -200, 200, 0);
      dryMixField = new JTextField(6);
      dryMixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
      wetMixField = new JTextField(6);
      wetMixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
      fields = new JTextField[] { frequencyField, thresholdField, outputGainField, dryMixField,
         wetMixField };
      sliders = new JSlider[] { frequencySlider, thresholdSlider, outputGainSlider, dryMixSlider,
         wetMixSlider };
      // Slider labels in the field's units; the frequency labels sit at the log scale's major ticks.
      String[][] labelTexts = { { "20", "80", "320", "1.3k", "5k", "20k" },
         { "-50", "-40", "-30", "-20", "-10", "0" }, { "-20", "-10", "0", "10", "20" },
         { "0", "20", "40", "60", "80", "100" }, { "0", "20", "40", "60", "80", "100" } };

      // One listener is shared by every field and slider. Both press and release are checked
      // because platforms differ on which one is the popup trigger.
      MouseAdapter popup = new MouseAdapter() {
         public void mousePressed(MouseEvent me) { showPopupIfTrigger(me); }
         public void mouseReleased(MouseEvent me) { showPopupIfTrigger(me); }
      };
      // Each row label is the title of the row's automation, so the names come from the model.
      for(int i = 0; i < fields.length; i++) {
         JLabel label = new JLabel(distortion.getAutomation(AUTOMATIONS[i]).getTitle());
         gbc.gridx = 0;
         gbc.gridy = i + 1;
         gbc.weightx = 0;
         gbc.insets.left = 0;
         gbc.insets.top = 5;
         gbl.setConstraints(label, gbc);
         add(label);

         fields[i].addActionListener(this);
         fields[i].addFocusListener(this);
         fields[i].getDocument().addDocumentListener(this);
         fields[i].addMouseListener(popup);
         gbc.gridx = 1;
         gbc.insets.left = 5;
         gbl.setConstraints(fields[i], gbc);
         add(fields[i]);

         Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
         int span = sliders[i].getMaximum() - sliders[i].getMinimum();
         for(int k = 0; k < labelTexts[i].length; k++) {
            // Labels are spread evenly over the span. For the threshold, a span of 500 over 5 gaps
            // puts -50..0 at -500, -400, ... 0. For the frequency, 1000 over 5 gaps puts a label
            // every 200 positions, and 20 * 1000^(200/1000) is about 80 Hz.
            labels.put(sliders[i].getMinimum() + span * k / (labelTexts[i].length - 1),
               new SliderLabel(labelTexts[i][k]));
         }
         // Major ticks use the same spacing as the labels, so each tick carries a label.
         sliders[i].setMajorTickSpacing(span / (labelTexts[i].length - 1));
         sliders[i].setPaintTicks(true);
         sliders[i].setPaintLabels(true);
         sliders[i].setLabelTable(labels);
         sliders[i].addChangeListener(this);
         sliders[i].addFocusListener(this);
         sliders[i].addMouseListener(popup);
         gbc.gridx = 2;
         gbc.weightx = 1;
         gbl.setConstraints(sliders[i], gbc);
         add(sliders[i]);
      }

      // Up/Down step by one slider unit. Page Up/Page Down step fifty for the frequency, the
      // threshold and the output gain, five for the mixes.
      bindKeys(frequencyField, frequencySlider, new FrequencyDownOneAction(this),
         new FrequencyUpOneAction(this), new FrequencyDownFiftyAction(this),
         new DistortionFrequencyUpAction(this));
      bindKeys(thresholdField, thresholdSlider, new DistortionThresholdDownAction(this),
         new DistortionThresholdUpAction(this), new DistortionThresholdBigDownAction(this),
         new DistortionThresholdBigUpAction(this));
      bindKeys(outputGainField, outputGainSlider, new DistortionOutputGainDownAction(this),
         new OutputGainUpOneAction(this), new OutputGainDownFiveAction(this),
         new OutputGainUpFiveAction(this));
      bindKeys(dryMixField, dryMixSlider, new DryMixDownOneAction(this), new DryMixUpOneAction(this),
         new DryMixDownFiveAction(this), new DryMixUpFiveAction(this));
      bindKeys(wetMixField, wetMixSlider, new WetMixDownOneAction(this), new WetMixUpOneAction(this),
         new WetMixDownFiveAction(this), new WetMixUpFiveAction(this));

      // Popup menu for automation on the fields and sliders
      popupMenu = new JPopupMenu();
      enableItem = popupMenu.add(distortion.translator.get("enableAutomation"));
      enableItem.addActionListener(this);
      disableItem = popupMenu.add(distortion.translator.get("disableAutomation"));
      disableItem.addActionListener(this);

      // The executor stays null here; it is created in ancestorAdded.
      pendingEdits = 0;
      committing = false;
      executor = null;
      setFocusTraversalPolicy(new FocusPolicy());
      setFocusCycleRoot(true);

      // updateData runs before addAncestorListener and while the executor is null, so filling the
      // fields queues no commit.
      updateData();
      addAncestorListener(this);
   }

   private static void bindKeys(JTextField field, JSlider slider, Action down, Action up,
      Action pageDown, Action pageUp) {

      // Both the field and the slider get the bindings, so the keys work whichever control of the
      // pair has focus.
      for(JComponent c : new JComponent[] { field, slider }) {
         c.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "down");
         c.getActionMap().put("down", down);
         c.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "up");
         c.getActionMap().put("up", up);
         c.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "pageDown");
         c.getActionMap().put("pageDown", pageDown);
         c.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "pageUp");
         c.getActionMap().put("pageUp", pageUp);
      }
   }

   /**
    * Returns the row of a field or slider, or -1 for any other component, such as the combo or a
    * menu item.
    */
   private int indexOf(Object source) {

      for(int i = 0; i < fields.length; i++) {
         if(source == fields[i] || source == sliders[i]) {
            return i;
         }
      }
      return -1;
   }

   private void showPopupIfTrigger(MouseEvent me) {

      // Only a right-button press or release that the platform reports as a popup trigger opens
      // the menu. The listener sits only on fields and sliders, so indexOf finds a row here.
      if(!SwingUtilities.isRightMouseButton(me) || !me.isPopupTrigger()) {
         return;
      }
      // Kept in a field because the menu item's action event does not carry the row.
      automation = distortion.getAutomation(AUTOMATIONS[indexOf(me.getSource())]);
      // Only the item that changes the current state is shown.
      enableItem.setVisible(!automation.getIsActive());
      disableItem.setVisible(automation.getIsActive());
      popupMenu.show((Component)me.getSource(), me.getX(), me.getY());
   }

   /**
    * Sets row i of the distortion from a value in the field's units (Hz, dB, dB, %, %).
    */
   private void setValue(int i, float value, boolean notify) {

      // Any i outside 0..3 falls to the wet mix, including 4.
      switch(i) {
         case 0:
            distortion.setFrequency(value, notify);
            break;
         case 1:
            distortion.setThreshold(value, notify);
            break;
         case 2:
            distortion.setOutputGain(value, notify);
            break;
         case 3:
            // The mixes are typed as percent and stored as fractions; for example, 40 becomes 0.4.
            distortion.setDryMix(value / 100f, notify);
            break;
         default:
            distortion.setWetMix(value / 100f, notify);
      }
   }

   /** The field's value of slider position v of row i. */
   private static float sliderValue(int i, int v) {

      if(i == 0) {
         // Inverse of the position formula in updateData: v = 0 gives 20 Hz, v = 500 gives 20 *
         // sqrt(1000), about 632 Hz, and v = 1000 gives 20000 Hz.
         return (float)(20.0 * Math.pow(1000, v / 1000.0));
      }
      // Rows 1 and 2 hold tenths, so -155 gives -15.5 dB; rows 3 and 4 are already in percent.
      return i < 3 ? v / 10f : v;
   }

   /**
    * A null or non-Distortion effect is ignored. The controls are not refreshed here.
    */
   public void setEffect(EffectInterface effect) {

      // instanceof is false for null, so null leaves the current model in place.
      if(effect instanceof Distortion) {
         distortion = (Distortion)effect;
      }
   }

   /**
    * Applies the text of a field when it is in the range DistortionFieldCommitTask accepts, then
    * shows the model again.
    */
   private void commitField(int i, boolean notify) {

      // Bounds in field units, indexed like fields; the frequency limits match the slider's ends
      // of 20 and 20000 Hz.
      float[] min = { 20f, -50f, -20f, 0f, 0f };
      float[] max = { 20000f, 0f, 20f, 100f, 100f };
      try {
         // Text that fails to parse or falls outside the bounds changes nothing. For example, 5
         // for the threshold is above its 0 limit. In either case updateData then overwrites the
         // field with the model's value.
         float f = Float.parseFloat(Round.nonnumber(fields[i].getText()));
         if(f >= min[i] && f <= max[i]) {
            setValue(i, f, notify);
         }
      }
      catch(NumberFormatException nfe) { // the text is restored below
      }
      updateData();
   }

   @Override
   public void actionPerformed(ActionEvent ae) {

      // The combo also fires here when updateData sets its index, so committing guards this
      // branch. A user's choice is applied without undo here, then again with undo when the combo
      // loses focus.
      if(ae.getSource() == typeCombo) {
         if(!committing) {
            distortion.setType(typeCombo.getSelectedIndex(), false);
         }
      }
      else if(ae.getSource() == enableItem) {
         // automation was set when the menu was shown, before either item could be clicked.
         automation.setIsActive(true, true);
      }
      else if(ae.getSource() == disableItem) {
         automation.setIsActive(false, true);
      }
      else if(indexOf(ae.getSource()) >= 0) {
         // Enter in a field commits without an undo event; focusLost commits the same text with
         // one.
         commitField(indexOf(ae.getSource()), false);
      }
   }

   @Override
   public void focusGained(FocusEvent fe) {
   }

   /**
    * Leaving a field or slider commits its value with an undo event.
    */
   @Override
   public void focusLost(FocusEvent fe) {

      if(fe.getSource() == typeCombo) {
         // Losing focus on the combo records the current type with an undo event, even if the type
         // did not change.
         distortion.setType(typeCombo.getSelectedIndex(), true);
         return;
      }
      int i = indexOf(fe.getSource());
      if(i < 0) {
         return;
      }
      // A field and its slider share a row index, so the event source decides which of the pair is
      // committed.
      if(fe.getSource() == fields[i]) {
         commitField(i, true);
      }
      else {
         // A slider still where updateData puts it resends the model's value, so a typed value
         // between two positions is kept.
         int[] positions = { (int)Math.round(1000.0 * Math.log(distortion.frequency / 20.0)
            / Math.log(1000.0)), Math.round(distortion.threshold * 10f), Math.round(distortion.outputGain * 10f),
            Math.round(distortion.dryMix * 100f), Math.round(distortion.wetMix * 100f) };
         float[] values = { distortion.frequency, distortion.threshold, distortion.outputGain,
            distortion.dryMix * 100f, distortion.wetMix * 100f };
         // Example: typing 1000 Hz puts the slider at round(1000 * log(50) / log(1000)) = 566, and
         // 20 * 1000^0.566 is about 998 Hz. Resending the slider's value would therefore lose the
         // typed 1000.
         setValue(i, sliders[i].getValue() == positions[i] ? values[i] : sliderValue(i, sliders[i].getValue()), true);
      }
   }

   @Override
   public void stateChanged(ChangeEvent ce) {

      // Only user moves of a focused slider count; updateData's setValue calls are ignored.
      int i = indexOf(ce.getSource());
      if(i >= 0 && sliders[i].hasFocus()) {
         // Dragging applies without undo; the undo event comes when the slider loses focus.
         setValue(i, sliderValue(i, sliders[i].getValue()), false);
         // updateData rewrites the field text and moves the slider to the model's rounded
         // position.
         updateData();
      }
   }

   @Override
   public void insertUpdate(DocumentEvent de) {
      scheduleCommit(de);
   }

   @Override
   public void removeUpdate(DocumentEvent de) {
      scheduleCommit(de);
   }

   @Override
   public void changedUpdate(DocumentEvent de) {
   }

   /**
    * Each typed edit in a focused field queues a DistortionFieldCommitTask 800 ms later.
    */
   private void scheduleCommit(DocumentEvent de) {

      // Skipped while code writes the fields, and before the panel is shown, when there is no
      // executor.
      if(committing || executor == null) {
         return;
      }
      for(JTextField field : fields) {
         // Only the field that owns the changed document and has focus counts, so text set on an
         // unfocused field queues nothing.
         if(de.getDocument() == field.getDocument() && field.hasFocus()) {
            // Each insert or remove adds one, so typing three characters queues three tasks, each
            // 800 ms after its own keystroke.
            pendingEdits++;
            executor.schedule(new DistortionFieldCommitTask(this, field), 800,
               TimeUnit.MILLISECONDS);
         }
      }
   }

   @Override
   public void ancestorAdded(AncestorEvent ae) {

      // A fresh pool is made for each display, because ancestorRemoved shut the last one down; the
      // count restarts with it.
      pendingEdits = 0;
      executor = Executors.newScheduledThreadPool(1);
   }

   @Override
   public void ancestorRemoved(AncestorEvent ae) {

      // Stops the executor from taking new tasks. It is replaced, not restarted, at the next
      // ancestorAdded.
      executor.shutdown();
   }

   @Override
   public void ancestorMoved(AncestorEvent ae) {
   }

   /**
    * Runs DistortionRefreshTask on the event thread and waits for it; called from the commit
    * task's thread.
    */
   void updateControls() {

      try {
         // invokeAndWait blocks the calling thread until the refresh has run on the event thread.
         // Called from the event thread itself, it throws an Error.
         SwingUtilities.invokeAndWait(new DistortionRefreshTask(this));
      }
      catch(InvocationTargetException | InterruptedException e) {
      }
   }

   public void updateData() {

      // Restores the caller's flag rather than resetting it to false, so a refresh run while
      // committing is already set leaves it set.
      boolean wasCommitting = committing;
      committing = true;
      // The model's type is clamped to 0..4 before selection, so an out-of-range value selects the
      // nearest end.
      typeCombo.setSelectedIndex(Math.max(0, Math.min(4, distortion.type)));
      // The inverse of sliderValue for row 0; 1000 Hz gives round(1000 * log(50) / log(1000)) =
      // 566.
      frequencySlider.setValue((int)Math.round(1000.0 * Math.log(distortion.frequency / 20.0)
         / Math.log(1000.0)));
      frequencyField.setText(Double.toString(Round.round(distortion.frequency, 1)));
      thresholdSlider.setValue(Math.round(distortion.threshold * 10f));
      thresholdField.setText(Double.toString(Round.round(distortion.threshold, 1)));
      outputGainSlider.setValue(Math.round(distortion.outputGain * 10f));
      outputGainField.setText(Double.toString(Round.round(distortion.outputGain, 1)));
      dryMixSlider.setValue(Math.round(distortion.dryMix * 100f));
      // The mixes show whole percent; the other fields show one decimal.
      dryMixField.setText(Double.toString(Round.round(distortion.dryMix * 100f, 0)));
      wetMixSlider.setValue(Math.round(distortion.wetMix * 100f));
      wetMixField.setText(Double.toString(Round.round(distortion.wetMix * 100f, 0)));
      committing = wasCommitting;
   }

   /**
    * Toggles the combo and every row's field and slider; the labels are left as they are.
    */
   public void enableControls(boolean enable) {

      typeCombo.setEnabled(enable);
      for(int i = 0; i < fields.length; i++) {
         fields[i].setEnabled(enable);
         sliders[i].setEnabled(enable);
      }
   }

   /**
    * Tab order: the type combo, then each row's field and its slider, top to bottom, then back to
    * the top.
    */
   private class FocusPolicy extends ContainerOrderFocusTraversalPolicy {

      private Component[] order() {
         return new Component[] { typeCombo, frequencyField, frequencySlider, thresholdField,
            thresholdSlider, outputGainField, outputGainSlider, dryMixField, dryMixSlider,
            wetMixField, wetMixSlider };
      }

      /**
       * An unknown component restarts at the combo, and the modulo wraps from the last slider back
       * to the combo.
       */
      public Component getComponentAfter(Container root, Component c) {
         Component[] o = order();
         for(int i = 0; i < o.length; i++) {
            if(o[i] == c) {
               return o[(i + 1) % o.length];
            }
         }
         return o[0];
      }

      public Component getComponentBefore(Container root, Component c) {
         Component[] o = order();
         for(int i = 0; i < o.length; i++) {
            if(o[i] == c) {
               // Adding the length before the modulo keeps the index non-negative, so going back
               // from the combo gives wetMixSlider.
               return o[(i + o.length - 1) % o.length];
            }
         }
         return o[0];
      }

      public Component getFirstComponent(Container root) {
         return typeCombo;
      }

      public Component getLastComponent(Container root) {
         return wetMixSlider;
      }

      public Component getDefaultComponent(Container root) {
         return typeCombo;
      }
   }
}
