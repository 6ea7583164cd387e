/*
 * Edits a NotchFilter2's order and two frequencies through a combo, two field-and-slider rows and
 * a response graph, writing each change straight to the filter. A slider writes the model while it
 * is focused and moving. A field commits on Enter, on focus loss, or 800 ms after each typed edit,
 * through a single-thread scheduler that exists only between ancestorAdded and ancestorRemoved.
 * The flag updating is raised while updateData copies the model into the controls, so values
 * written by code feed nothing back. Enter, slider moves and combo picks write without an undo
 * event, and leaving the control writes again with one.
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
import java.awt.Dimension;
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
 * Editor panel for a NotchFilter2: an order combo, the notch frequency and the bandwidth frequency
 * (each a field and a logarithmic slider, position v of 0..1000 giving 20 * 1000^(v/1000) Hz), above
 * a frequency response graph.
 */
public class NotchFilter2Panel extends JPanel implements EffectPanelInterface, ActionListener,
   FocusListener, ChangeListener, DocumentListener, AncestorListener {

   NotchFilter2 filter;
   AudioFormat audioFormat;

   /**
    * updateData selects index (order - 2) / 2, so an order of 8 picks the fourth item.
    */
   JComboBox<String> orderCombo;
   JSlider frequency1Slider;
   JSlider frequency2Slider;
   JTextField frequency1Field;
   JTextField frequency2Field;
   FrequencyResponsePanel graph;
   /** Created and installed by the graph. */
   CursorReadoutComponent cursorReadout;
   /** Written by the graph when it paints; the readout and mouse handlers read it. */
   int leftMargin;

   /** Counts commits queued by the document listener; only the last one applies. */
   int pendingUpdates;
   /** True while the controls are being refreshed, so text written by code queues nothing. */
   boolean updating;

   /**
    * Null until ancestorAdded first runs, so edits typed before then queue nothing;
    * ancestorRemoved shuts it down and the next ancestorAdded makes a new one.
    */
   private ScheduledExecutorService executor;
   private JPopupMenu popupMenu;
   private JMenuItem enableItem;
   private JMenuItem disableItem;
   /**
    * The automation the popup was last opened for, set in showPopupIfTrigger and used when a menu
    * item fires.
    */
   private Automation automation;

   public NotchFilter2Panel(NotchFilter2 filter, AudioFormat audioFormat) {

      this.filter = filter;
      this.audioFormat = audioFormat;

      JPanel controls = new JPanel();
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      controls.setLayout(gbl);

      // Order combo: item i stands for order 2 + 2i.
      JLabel label = new JLabel(filter.language.get("order"));
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weighty = 1;
      // The anchor and fill set here stay in the shared gbc, so the labels and fields that addRow
      // places inherit WEST and HORIZONTAL.
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints(label, gbc);
      controls.add(label);
      orderCombo = new JComboBox<String>(new String[] { "2", "4", "6", "8" });
      orderCombo.addActionListener(this);
      orderCombo.addFocusListener(this);
      gbc.gridx = 1;
      gbc.insets.left = 5;
      gbl.setConstraints(orderCombo, gbc);
      controls.add(orderCombo);

      frequency1Field = new JTextField(6);
      frequency1Slider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 0);
      addRow(controls, gbl, gbc, 1, filter.getAutomation(0).getTitle(), frequency1Field,
         frequency1Slider);
      frequency2Field = new JTextField(6);
      frequency2Slider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 0);
      addRow(controls, gbl, gbc, 2, filter.getAutomation(1).getTitle(), frequency2Field,
         frequency2Slider);

      // The outer panel gets a fresh layout and constraints, so nothing set for the controls grid
      // carries over.
      gbl = new GridBagLayout();
      gbc = new GridBagConstraints();
      setLayout(gbl);
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints(controls, gbc);
      add(controls);

      // Response graph; it creates and installs cursorReadout and its mouse handlers.
      graph = new FrequencyResponsePanel(this, filter);
      graph.setPreferredSize(new Dimension(100, 120));
      gbc.gridy = 1;
      // The graph row has weighty 2 against 1 for the controls, so it takes two thirds of any
      // extra height.
      gbc.weighty = 2;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets.top = 5;
      gbl.setConstraints(graph, gbc);
      add(graph);

      // Up/Down step by one slider position, Page Up/Page Down by fifty.
      bindKeys(frequency1Field, frequency1Slider, new NotchCenterDownAction(this),
         new NotchCenterUpAction(this), new NotchCenterCoarseDownAction(this),
         new NotchCenterCoarseUpAction(this));
      bindKeys(frequency2Field, frequency2Slider, new NotchSecondDownAction(this),
         new NotchSecondUpAction(this), new NotchSecondCoarseDownAction(this),
         new NotchSecondCoarseUpAction(this));

      // Popup menu for automation on the fields and sliders
      popupMenu = new JPopupMenu();
      enableItem = popupMenu.add(filter.language.get("enableAutomation"));
      enableItem.addActionListener(this);
      disableItem = popupMenu.add(filter.language.get("disableAutomation"));
      disableItem.addActionListener(this);
      // Both press and release are handled because the popup trigger comes on press on some
      // platforms and on release on others.
      MouseAdapter popup = new MouseAdapter() {
         public void mousePressed(MouseEvent me) { showPopupIfTrigger(me); }
         public void mouseReleased(MouseEvent me) { showPopupIfTrigger(me); }
      };
      frequency1Field.addMouseListener(popup);
      frequency1Slider.addMouseListener(popup);
      frequency2Field.addMouseListener(popup);
      frequency2Slider.addMouseListener(popup);

      pendingUpdates = 0;
      updating = false;
      executor = null;
      // As a focus cycle root with its own policy, the panel keeps Tab inside the five controls.
      setFocusTraversalPolicy(new FocusPolicy());
      setFocusCycleRoot(true);

      // Runs only after the graph exists, since it repaints it, and before the ancestor listener
      // is added, while executor is still null.
      updateData();
      addAncestorListener(this);
   }

   /**
    * Places one label, field and slider at grid row row, wiring the field for Enter, focus and
    * document events and the slider for change and focus events. gbc is shared and changed here,
    * so weightx and the insets carry on to the next row.
    */
   private void addRow(JPanel controls, GridBagLayout gbl, GridBagConstraints gbc, int row,
      String title, JTextField field, JSlider slider) {

      JLabel label = new JLabel(title);
      gbc.gridx = 0;
      gbc.gridy = row;
      gbc.weightx = 0;
      gbc.insets.left = 0;
      gbc.insets.top = 5;
      gbl.setConstraints(label, gbc);
      controls.add(label);

      field.addActionListener(this);
      field.addFocusListener(this);
      field.getDocument().addDocumentListener(this);
      gbc.gridx = 1;
      gbc.insets.left = 5;
      gbl.setConstraints(field, gbc);
      controls.add(field);

      // Labels at the major ticks of the log scale, e.g. 200 is 20 * 1000^0.2, about 80 Hz.
      Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
      labels.put(0, new SliderLabel("20"));
      labels.put(200, new SliderLabel("80"));
      labels.put(400, new SliderLabel("320"));
      labels.put(600, new SliderLabel("1.3k"));
      labels.put(800, new SliderLabel("5k"));
      labels.put(1000, new SliderLabel("20k"));
      slider.setMajorTickSpacing(200);
      slider.setMinorTickSpacing(50);
      slider.setPaintTicks(true);
      slider.setPaintLabels(true);
      slider.setLabelTable(labels);
      slider.addChangeListener(this);
      slider.addFocusListener(this);
      gbc.gridx = 2;
      gbc.weightx = 1;
      gbl.setConstraints(slider, gbc);
      controls.add(slider);
   }

   /**
    * The same four action instances go on both the field and the slider, so a key does the same in
    * either. They sit in each component's own WHEN_FOCUSED map, which is looked up before the look
    * and feel's bindings.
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

   /**
    * Only a right-button event that is also the popup trigger opens the menu. Any source other
    * than the first field or slider selects automation 1, and only the item that flips the current
    * state is shown.
    */
   private void showPopupIfTrigger(MouseEvent me) {

      if(!SwingUtilities.isRightMouseButton(me) || !me.isPopupTrigger()) {
         return;
      }
      Object source = me.getSource();
      automation = filter.getAutomation(source == frequency1Field || source == frequency1Slider ? 0 : 1);
      enableItem.setVisible(!automation.getIsActive());
      disableItem.setVisible(automation.getIsActive());
      popupMenu.show((Component)source, me.getX(), me.getY());
   }

   /** Slider position of a frequency, the inverse of 20 * 1000^(v/1000). */
   private static int position(float frequency) {
      // Math.round yields a long, cast back to int. Example: 1000 Hz gives 1000 * ln(50) /
      // ln(1000), about 566.3, so position 566; 20 Hz gives 0 and 20000 Hz gives 1000.
      return (int)Math.round(1000.0 * Math.log(frequency / 20.0) / Math.log(1000.0));
   }

   /**
    * A null or non-NotchFilter2 effect is ignored. The controls are not refreshed here.
    */
   public void setEffect(EffectInterface effect) {

      if(effect instanceof NotchFilter2) {
         filter = (NotchFilter2)effect;
      }
   }

   /**
    * Applies the text of a field, with an undo event when undoable is true. Out-of-range or
    * unparsable text is put back to the model's value.
    */
   private void commitField(JTextField field, boolean undoable) {

      try {
         float f = Float.parseFloat(Round.nonnumber(field.getText()));
         // The bounds are inclusive: 20 and 20000 are accepted, while 19.9 parses but leaves the
         // model unchanged.
         if(f >= 20 && f <= 20000) {
            if(field == frequency1Field) {
               filter.setFrequency1(f, undoable);
            }
            else {
               filter.setFrequency2(f, undoable);
            }
         }
      }
      catch(NumberFormatException nfe) { // the text is restored below
      }
      // Runs on every path, so after a good commit the field is also rewritten from the model.
      updateData();
   }

   @Override
   public void actionPerformed(ActionEvent ae) {

      Object source = ae.getSource();
      if(source == frequency1Field || source == frequency2Field) {
         // Enter commits without an undo event; the undo event comes when the field loses focus.
         commitField((JTextField)source, false);
      }
      else if(source == orderCombo && !updating) {
         // The guard skips the action events raised by updateData's setSelectedIndex, so a refresh
         // does not write the order back. Index 1 gives order 4.
         filter.setOrder(2 + 2 * orderCombo.getSelectedIndex(), false);
         graph.repaint();
      }
      else if(source == enableItem) {
         // The item acts on the automation of whichever control was right-clicked to open the
         // menu.
         automation.setIsActive(true, true);
      }
      else if(source == disableItem) {
         automation.setIsActive(false, true);
      }
   }

   @Override
   public void focusGained(FocusEvent fe) {
   }

   /**
    * Leaving a control commits its value with an undo event.
    */
   @Override
   public void focusLost(FocusEvent fe) {

      Object source = fe.getSource();
      if(source == frequency1Field || source == frequency2Field) {
         commitField((JTextField)source, true);
      }
      else if(source == frequency1Slider) {
         // A slider writes the model without undo events while it moves; on leaving it, the
         // current value is set again with undoable true.
         filter.setFrequency1(filter.frequency1, true);
      }
      else if(source == frequency2Slider) {
         filter.setFrequency2(filter.frequency2, true);
      }
      else if(source == orderCombo) {
         filter.setOrder(2 + 2 * orderCombo.getSelectedIndex(), true);
      }
   }

   @Override
   public void stateChanged(ChangeEvent ce) {

      // Only user moves of a focused slider count; updateData's setValue calls are ignored.
      if(ce.getSource() == frequency1Slider && frequency1Slider.hasFocus()) {
         // Inverse of position: v = 500 gives 20 * 1000^0.5, about 632.5 Hz, and v = 1000 gives
         // 20000 Hz.
         filter.setFrequency1((float)(20.0 * Math.pow(1000, frequency1Slider.getValue() / 1000.0)), false);
         // The field is written directly rather than through updateData. Its document events queue
         // nothing because the slider, not the field, holds focus.
         frequency1Field.setText(Double.toString(Round.round(filter.frequency1, 1)));
         graph.repaint();
      }
      else if(ce.getSource() == frequency2Slider && frequency2Slider.hasFocus()) {
         filter.setFrequency2((float)(20.0 * Math.pow(1000, frequency2Slider.getValue() / 1000.0)), false);
         frequency2Field.setText(Double.toString(Round.round(filter.frequency2, 1)));
         graph.repaint();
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
    * Each typed edit in a focused field queues a NotchFrequencyFieldCommitter 800 ms later.
    */
   private void scheduleCommit(DocumentEvent de) {

      // A null executor drops the edit before ancestorAdded has run.
      if(updating || executor == null) {
         return;
      }
      JTextField field = de.getDocument() == frequency1Field.getDocument() ? frequency1Field
         : frequency2Field;
      // Only typing counts: text set by code while another control holds focus, as in
      // stateChanged, is skipped.
      if(!field.hasFocus()) {
         return;
      }
      // Each edit queues its own task, so typing 440 queues three and raises the count by 3.
      pendingUpdates++;
      executor.schedule(new NotchFrequencyFieldCommitter(this, field), 800, TimeUnit.MILLISECONDS);
   }

   @Override
   public void ancestorAdded(AncestorEvent ae) {

      pendingUpdates = 0;
      // Each addition creates a new single-thread scheduler and zeroes the count of queued
      // commits.
      executor = Executors.newScheduledThreadPool(1);
   }

   @Override
   public void ancestorRemoved(AncestorEvent ae) {

      // shutdown accepts no new tasks, but by default a ScheduledThreadPoolExecutor still runs
      // delayed tasks already queued.
      executor.shutdown();
   }

   @Override
   public void ancestorMoved(AncestorEvent ae) {
   }

   /**
    * Runs PanelRefreshTask on the event thread and waits for it; called from the committer's
    * thread.
    */
   void refreshControls() {

      try {
         // Blocks the calling thread until the refresh finishes. invokeAndWait throws an Error if
         // called on the event thread itself, and failures from the task or an interrupt are
         // dropped.
         SwingUtilities.invokeAndWait(new PanelRefreshTask(this));
      }
      catch(InvocationTargetException | InterruptedException e) {
      }
   }

   public void updateData() {

      // The flag is saved and restored rather than cleared, so a call made while updating is
      // already true leaves it true.
      boolean wasUpdating = updating;
      updating = true;
      orderCombo.setSelectedIndex((filter.order - 2) / 2);
      // setValue fires change events, but stateChanged ignores them unless the slider has focus.
      frequency1Slider.setValue(position(filter.frequency1));
      frequency1Field.setText(Double.toString(Round.round(filter.frequency1, 1)));
      frequency2Slider.setValue(position(filter.frequency2));
      frequency2Field.setText(Double.toString(Round.round(filter.frequency2, 1)));
      updating = wasUpdating;
      graph.repaint();
   }

   /**
    * Enables or disables the combo, fields and sliders together; the graph is left as it is.
    */
   public void enableControls(boolean enable) {

      orderCombo.setEnabled(enable);
      frequency1Slider.setEnabled(enable);
      frequency1Field.setEnabled(enable);
      frequency2Slider.setEnabled(enable);
      frequency2Field.setEnabled(enable);
   }

   /**
    * Tab order: order combo, first field, first slider, second field, second slider, then back.
    */
   private class FocusPolicy extends ContainerOrderFocusTraversalPolicy {

      private Component[] order() {
         return new Component[] { orderCombo, frequency1Field, frequency1Slider, frequency2Field,
            frequency2Slider };
      }

      /**
       * Finds c and returns the next entry, wrapping: after the second slider at index 4 comes (4
       * + 1) % 5 = 0, the combo. A component not in the order yields the combo.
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

      /**
       * The same search backwards: before the combo comes (0 + 5 - 1) % 5 = 4, the second slider.
       * Adding the length keeps the index from going negative.
       */
      public Component getComponentBefore(Container root, Component c) {
         Component[] o = order();
         for(int i = 0; i < o.length; i++) {
            if(o[i] == c) {
               return o[(i + o.length - 1) % o.length];
            }
         }
         return o[0];
      }

      public Component getFirstComponent(Container root) {
         return orderCombo;
      }

      public Component getLastComponent(Container root) {
         return frequency2Slider;
      }

      public Component getDefaultComponent(Container root) {
         return orderCombo;
      }
   }
}
