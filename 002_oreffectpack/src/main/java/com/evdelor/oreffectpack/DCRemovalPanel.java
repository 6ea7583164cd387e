/*
 * Edits two values of a DCRemoval effect through one text field and one slider per value, with key
 * bindings, a right-click automation menu and a fixed tab order. Slider moves write the model at
 * once without undo and mirror the value into the field, and leaving a field or slider commits
 * with undo. Typing in a focused field queues a delayed commit on a one-thread scheduler, which is
 * created when the panel gets an ancestor and shut down when it loses one. refreshControls carries
 * refreshes from that background thread back to the event thread.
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
 * Editor panel for a DCRemoval: the first value (0..200 ms) and the second value (10..110 ms), each
 * with a field and a slider. There is no graph.
 */
public class DCRemovalPanel extends JPanel implements EffectPanelInterface, ActionListener,
   FocusListener, ChangeListener, DocumentListener, AncestorListener {

   /**
    * Replaced by setEffect; every write from this class goes through setFirstValue or
    * setSecondValue, and updateData reads firstValue and secondValue back from it.
    */
   DCRemoval model;
   AudioFormat format;

   /** First value, 0..200 ms. */
   JSlider cutoffSlider;
   JTextField cutoffField;
   /** Second value, 10..110 ms. */
   JSlider frequencySlider;
   JTextField amountField;

   /** Counts commits queued by the document listener; only the last one applies. */
   int ticks;
   /** True while a commit refreshes the controls, so its own text writes queue nothing. */
   boolean active;

   /**
    * Null until ancestorAdded creates a one-thread scheduler, and while it is null scheduleCommit
    * queues nothing.
    */
   private ScheduledExecutorService executor;
   /**
    * One menu serves all four controls; showPopupIfTrigger decides which automation its items act
    * on.
    */
   private JPopupMenu popupMenu;
   private JMenuItem enableItem;
   private JMenuItem disableItem;
   /**
    * Set by the most recent popup, 0 for the first value's controls and 1 for the second's; the
    * enable and disable items act on it, so it is unset until a popup has been shown.
    */
   private Automation automation;

   public DCRemovalPanel(DCRemoval model, AudioFormat format) {

      this.model = model;
      this.format = format;

      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      setLayout(gbl);

      cutoffField = new JTextField(6);
      cutoffSlider = new JSlider(JSlider.HORIZONTAL, 0, 200, 25);
      Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
      for(int i = 0; i <= 200; i += 50) {
         labels.put(i, new SliderLabel(Integer.toString(i)));
      }
      // Row titles come from automations 0 and 1, the same indices showPopupIfTrigger maps the
      // controls to.
      addRow(gbl, gbc, 0, model.getAutomation(0).getTitle(), cutoffField, cutoffSlider, labels, 50, 10);

      amountField = new JTextField(6);
      frequencySlider = new JSlider(JSlider.HORIZONTAL, 10, 110, 10);
      labels = new Hashtable<Integer, SliderLabel>();
      for(int i = 10; i <= 110; i += 20) {
         labels.put(i, new SliderLabel(Integer.toString(i)));
      }
      addRow(gbl, gbc, 1, model.getAutomation(1).getTitle(), amountField, frequencySlider, labels, 20, 5);

      // Up/Down step by one, Page Up/Page Down by ten, on the field and the slider of each value.
      bindKeys(cutoffField, cutoffSlider, new DCCutoffStepDownAction(this),
         new DCCutoffStepUpAction(this), new DCRemovalDecreaseTenAction(this),
         new DCRemovalIncreaseTenAction(this));
      // Each Action instance is shared by the field and the slider of its row, so a key does the
      // same thing whichever of the two has focus.
      bindKeys(amountField, frequencySlider, new DCRemovalDecreaseOneAction(this),
         new DCRemovalIncreaseOneAction(this), new DCRemovalDecreaseTenLevelAction(this),
         new DCRemovalIncreaseTenLevelAction(this));

      // Popup menu for automation on the fields and sliders
      popupMenu = new JPopupMenu();
      enableItem = popupMenu.add(model.language.get("enableAutomation"));
      enableItem.addActionListener(this);
      disableItem = popupMenu.add(model.language.get("disableAutomation"));
      disableItem.addActionListener(this);
      // Handled on both press and release because platforms differ in which of the two reports
      // isPopupTrigger.
      MouseAdapter popup = new MouseAdapter() {
         public void mousePressed(MouseEvent me) { showPopupIfTrigger(me); }
         public void mouseReleased(MouseEvent me) { showPopupIfTrigger(me); }
      };
      cutoffField.addMouseListener(popup);
      cutoffSlider.addMouseListener(popup);
      amountField.addMouseListener(popup);
      frequencySlider.addMouseListener(popup);

      ticks = 0;
      active = false;
      executor = null;
      // The policy takes effect only because the panel is also made a focus cycle root on the next
      // line.
      setFocusTraversalPolicy(new FocusPolicy());
      setFocusCycleRoot(true);

      // Fills the controls before the ancestor listener is added; executor is still null and
      // updateData raises active, so the text writes queue no commit.
      updateData();
      addAncestorListener(this);
   }

   /**
    * Lays out one row with the label in column 0, the field in 1 and the slider in 2. The one gbc
    * is changed and reused for every component, which works because setConstraints stores a copy;
    * weightx stays 0 for label and field and is 1 only for the slider, so the slider takes spare
    * width, and rows after the first get a 5 pixel top gap.
    */
   private void addRow(GridBagLayout gbl, GridBagConstraints gbc, int row, String title,
      JTextField field, JSlider slider, Hashtable<Integer, SliderLabel> labels, int major, int minor) {

      JLabel label = new JLabel(title);
      gbc.gridx = 0;
      gbc.gridy = row;
      gbc.weightx = 0;
      gbc.weighty = 1;
      gbc.insets.left = 0;
      gbc.insets.top = row == 0 ? 0 : 5;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints(label, gbc);
      add(label);

      // Enter commits without undo, losing focus commits with undo, and each edit may queue a
      // delayed commit.
      field.addActionListener(this);
      field.addFocusListener(this);
      field.getDocument().addDocumentListener(this);
      gbc.gridx = 1;
      gbc.insets.left = 5;
      gbl.setConstraints(field, gbc);
      add(field);

      slider.setMajorTickSpacing(major);
      slider.setMinorTickSpacing(minor);
      slider.setPaintTicks(true);
      slider.setPaintLabels(true);
      slider.setLabelTable(labels);
      slider.addChangeListener(this);
      slider.addFocusListener(this);
      gbc.gridx = 2;
      gbc.weightx = 1;
      gbl.setConstraints(slider, gbc);
      add(slider);
   }

   /**
    * Binds Down, Up, Page Down and Page Up on both controls in their WHEN_FOCUSED maps, which are
    * consulted first for the focused component, so these Actions take over those keys on the
    * slider as well.
    */
   private static void bindKeys(JTextField field, JSlider slider, Action down, Action up,
      Action pageDown, Action pageUp) {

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

   private void showPopupIfTrigger(MouseEvent me) {

      // The menu opens only for a right-button event that the platform also marks as a popup
      // trigger.
      if(!SwingUtilities.isRightMouseButton(me) || !me.isPopupTrigger()) {
         return;
      }
      Object source = me.getSource();
      // Any source other than the first value's field or slider maps to automation 1; its state
      // decides which item shows, enable when inactive and disable when active.
      automation = model.getAutomation(source == cutoffField || source == cutoffSlider ? 0 : 1);
      enableItem.setVisible(!automation.getIsActive());
      disableItem.setVisible(automation.getIsActive());
      popupMenu.show((Component)source, me.getX(), me.getY());
   }

   /**
    * A null or non-DCRemoval effect is ignored. The controls are not refreshed here.
    */
   public void setEffect(EffectInterface effect) {

      if(effect instanceof DCRemoval) {
         model = (DCRemoval)effect;
      }
   }

   /**
    * Applies the text of a field, with an undo event when createUndo is true. Out-of-range or
    * unparsable text is put back to the model's value.
    */
   private void commitField(JTextField field, boolean createUndo) {

      try {
         // Bounds are inclusive, so the first field accepts 200 but not 200.5; NaN fails every
         // comparison and is rejected too, and rejected input leaves the model unchanged.
         float f = Float.parseFloat(Round.nonnumber(field.getText()));
         if(field == cutoffField && f >= 0 && f <= 200) {
            model.setFirstValue(f, createUndo);
         }
         else if(field == amountField && f >= 10 && f <= 110) {
            model.setSecondValue(f, createUndo);
         }
      }
      catch(NumberFormatException nfe) { // the text is restored below
      }
      // Runs on every path, so accepted text is rewritten from the model and rejected text is
      // replaced by the model's value.
      updateData();
   }

   @Override
   public void actionPerformed(ActionEvent ae) {

      if(ae.getSource() == cutoffField || ae.getSource() == amountField) {
         commitField((JTextField)ae.getSource(), false);
      }
      else if(ae.getSource() == enableItem) {
         // Acts on the automation picked by the popup that showed this item.
         automation.setIsActive(true, true);
      }
      else if(ae.getSource() == disableItem) {
         automation.setIsActive(false, true);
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

      if(fe.getSource() == cutoffField || fe.getSource() == amountField) {
         commitField((JTextField)fe.getSource(), true);
      }
      else if(fe.getSource() == cutoffSlider && cutoffSlider.getValue() == model.firstValue) {
         // While the slider moves, stateChanged has already written each value without undo, so on
         // focus loss the two match and this re-sets the same value with an undo event; when they
         // differ nothing is sent.
         model.setFirstValue(cutoffSlider.getValue(), true);
      }
      else if(fe.getSource() == frequencySlider && frequencySlider.getValue() == model.secondValue) {
         model.setSecondValue(frequencySlider.getValue(), true);
      }
   }

   @Override
   public void stateChanged(ChangeEvent ce) {

      // Only user moves of a focused slider count; updateData's setValue calls are ignored.
      if(ce.getSource() == cutoffSlider && cutoffSlider.hasFocus()) {
         model.setFirstValue(cutoffSlider.getValue(), false);
         // This setText fires document events, but scheduleCommit drops them because the slider,
         // not the field, has focus.
         cutoffField.setText(Double.toString(Round.round(model.firstValue, 0)));
      }
      else if(ce.getSource() == frequencySlider && frequencySlider.hasFocus()) {
         model.setSecondValue(frequencySlider.getValue(), false);
         amountField.setText(Double.toString(Round.round(model.secondValue, 0)));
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
    * Each typed edit in a focused field queues a DCFieldCommitTask 800 ms later.
    */
   private void scheduleCommit(DocumentEvent de) {

      if(active || executor == null) {
         return;
      }
      // Any document other than the first field's is taken to be the second field's.
      JTextField field = de.getDocument() == cutoffField.getDocument() ? cutoffField : amountField;
      // Text changes to a field without focus are ignored, such as those stateChanged makes while
      // the matching slider is focused.
      if(!field.hasFocus()) {
         return;
      }
      ticks++;
      // Each edit schedules its own task, so typing three characters queues three tasks, each 800
      // ms after its keystroke, and raises ticks by three; the single thread runs them one at a
      // time off the event thread.
      executor.schedule(new DCFieldCommitTask(this, field), 800, TimeUnit.MILLISECONDS);
   }

   @Override
   public void ancestorAdded(AncestorEvent ae) {

      ticks = 0;
      // A new scheduler on each add, since a shut-down executor cannot take tasks again; ticks
      // restarts so counts from an earlier add do not carry over.
      executor = Executors.newScheduledThreadPool(1);
   }

   @Override
   public void ancestorRemoved(AncestorEvent ae) {

      // shutdown accepts no new tasks, but under the scheduled pool's default policy, commits
      // already queued still run when their delay ends.
      executor.shutdown();
   }

   @Override
   public void ancestorMoved(AncestorEvent ae) {
   }

   /**
    * Runs DCRemovalRefreshTask on the event thread and waits for it; called from the commit
    * task's thread.
    */
   void refreshControls() {

      try {
         // invokeAndWait blocks the calling thread until the refresh has run and must not be
         // called from the event thread itself; an interruption or a failure inside the refresh is
         // dropped and the method returns normally.
         SwingUtilities.invokeAndWait(new DCRemovalRefreshTask(this));
      }
      catch(InvocationTargetException | InterruptedException e) {
      }
   }

   public void updateData() {

      // Restores the previous flag instead of clearing it, so a nested call made while active is
      // already true leaves it true.
      boolean wasActive = active;
      active = true;
      // Math.round brings the float to the slider's int scale, e.g. 25.6 becomes 26; if this
      // slider holds focus and its value changes, stateChanged writes that rounded value back to
      // the model.
      cutoffSlider.setValue(Math.round(model.firstValue));
      cutoffField.setText(Double.toString(Round.round(model.firstValue, 0)));
      frequencySlider.setValue(Math.round(model.secondValue));
      amountField.setText(Double.toString(Round.round(model.secondValue, 0)));
      active = wasActive;
   }

   public void enableControls(boolean enable) {

      // Only the two fields and two sliders are toggled; the labels are left as they are.
      cutoffSlider.setEnabled(enable);
      cutoffField.setEnabled(enable);
      frequencySlider.setEnabled(enable);
      amountField.setEnabled(enable);
   }

   /**
    * Tab order: first field, first slider, second field, second slider, then back.
    */
   private class FocusPolicy extends ContainerOrderFocusTraversalPolicy {

      private Component[] order() {
         return new Component[] { cutoffField, cutoffSlider, amountField, frequencySlider };
      }

      /**
       * Steps forward through order(), wrapping from the second slider to the first field; a
       * component not in the list also goes to the first field.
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
               // Adding the length before subtracting keeps the index non-negative: before the
               // first field, (0 + 4 - 1) % 4 = 3 gives the second slider.
               return o[(i + o.length - 1) % o.length];
            }
         }
         return o[0];
      }

      public Component getFirstComponent(Container root) {
         return cutoffField;
      }

      public Component getLastComponent(Container root) {
         return frequencySlider;
      }

      public Component getDefaultComponent(Container root) {
         return cutoffField;
      }
   }
}
