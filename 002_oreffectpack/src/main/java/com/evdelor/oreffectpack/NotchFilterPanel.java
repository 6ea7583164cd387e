/*
 * Edits a NotchFilter's centre, bandwidth and spread through three field-and-slider rows, sets its
 * linked state from a check box and shows the ratio of centre to spread, above a response graph.
 * Field and slider changes go to the filter and then through updateData, which rewrites each
 * field, the quality label and each slider that lacks focus. A field commits on Enter, on focus
 * loss, or 800 ms after a typed edit, through a single-thread scheduler that exists between
 * ancestorAdded and ancestorRemoved. Enter and slider moves write without an undo event, and
 * leaving the control writes again with one.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.gui.SliderLabel;
import com.evdelor.util.num.Round;

import java.awt.Component;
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
import javax.swing.JCheckBox;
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
 * Editor panel for a NotchFilter: centre, bandwidth and spread (each a field and a logarithmic
 * slider, position v of 0..1000 giving 20 * 1000^(v/1000) Hz), the linked box and the quality,
 * above the response graph.
 */
public class NotchFilterPanel extends JPanel implements EffectPanelInterface, ActionListener,
   FocusListener, ChangeListener, DocumentListener, AncestorListener {

   NotchFilter notchFilter;
   AudioFormat audioSource;

   JSlider centerSlider;
   JSlider bandwidthSlider;
   JSlider spreadSlider;
   JTextField centerText;
   JTextField bandwidthText;
   JTextField spreadText;
   JLabel qualityText;
   JCheckBox linkedCheckBox;
   NotchResponseGraph graph;
   /** Created and installed by the graph. */
   NotchCursorReadout cursorReadout;
   /** Written by the graph when it paints; the readout reads it. */
   int labelOffset;
   /** The graph's vertical grid lines; line i + 1 stands at frequencies[i]. */
   float[] frequencies = { 40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000 };

   /** Counts commits queued by the document listener; only the last one applies. */
   int pendingCommits;
   /** True while a field commit or updateData writes the controls, so that text queues nothing. */
   boolean updatingFromField;

   /**
    * Null until ancestorAdded runs, so edits typed before then queue nothing; ancestorRemoved
    * shuts it down.
    */
   private ScheduledExecutorService executor;
   private JPopupMenu popupMenu;
   private JMenuItem enableItem;
   private JMenuItem disableItem;
   /**
    * The automation the popup was last opened for, set in showPopupIfTrigger and used by the menu
    * items.
    */
   private Automation automation;

   public NotchFilterPanel(NotchFilter notchFilter, AudioFormat audioSource) {

      this.notchFilter = notchFilter;
      this.audioSource = audioSource;

      JPanel controls = new JPanel();
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      controls.setLayout(gbl);

      centerText = new JTextField(6);
      centerSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 0);
      // The centre and spread rows take their titles from automations 0 and 1, the two the popup
      // toggles. The bandwidth title comes from the language table instead.
      addRow(controls, gbl, gbc, 0, notchFilter.getAutomation(0).getTitle(), centerText, centerSlider);
      bandwidthText = new JTextField(6);
      bandwidthSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 0);
      addRow(controls, gbl, gbc, 1, notchFilter.language.get("bandwidth"), bandwidthText, bandwidthSlider);
      spreadText = new JTextField(6);
      spreadSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 0);
      addRow(controls, gbl, gbc, 2, notchFilter.getAutomation(1).getTitle(), spreadText, spreadSlider);

      // Linked box and quality display
      linkedCheckBox = new JCheckBox(notchFilter.language.get("linked"));
      linkedCheckBox.addActionListener(this);
      gbc.gridx = 0;
      // Row 3 reuses gbc, so it keeps the top inset of 5 and the WEST anchor and HORIZONTAL fill
      // that addRow set.
      gbc.gridy = 3;
      gbc.weightx = 0;
      gbc.insets.left = 0;
      gbl.setConstraints(linkedCheckBox, gbc);
      controls.add(linkedCheckBox);
      qualityText = new JLabel();
      qualityText.setToolTipText(notchFilter.language.get("quality"));
      gbc.gridx = 1;
      gbc.insets.left = 5;
      gbl.setConstraints(qualityText, gbc);
      controls.add(qualityText);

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
      graph = new NotchResponseGraph(this, notchFilter);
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
      bindKeys(centerText, centerSlider, new FrequencyDownAction(this),
         new NotchFilterSliderIncrementOneAction(this), new NotchFilterSliderDecrementFiftyAction(this),
         new NotchFilterSliderIncrementFiftyAction(this));
      bindKeys(bandwidthText, bandwidthSlider, new NotchFrequencyStepDownAction(this),
         new NotchFrequencyStepUpAction(this), new NotchFrequencyBigDownAction(this),
         new NotchFrequencyBigUpAction(this));
      bindKeys(spreadText, spreadSlider, new NotchBandwidthStepDownAction(this),
         new FrequencyUpAction(this), new CoarseFrequencyDownAction2(this),
         new CoarseFrequencyUpAction2(this));

      // Popup menu for automation on the centre and spread controls
      popupMenu = new JPopupMenu();
      enableItem = popupMenu.add(notchFilter.language.get("enableAutomation"));
      enableItem.addActionListener(this);
      disableItem = popupMenu.add(notchFilter.language.get("disableAutomation"));
      disableItem.addActionListener(this);
      MouseAdapter popup = new MouseAdapter() {
         public void mousePressed(MouseEvent me) { showPopupIfTrigger(me); }
         public void mouseReleased(MouseEvent me) { showPopupIfTrigger(me); }
      };
      centerText.addMouseListener(popup);
      centerSlider.addMouseListener(popup);
      spreadText.addMouseListener(popup);
      spreadSlider.addMouseListener(popup);

      pendingCommits = 0;
      updatingFromField = false;
      executor = null;
      // As a focus cycle root, the panel keeps Tab inside its own controls under the given policy.
      setFocusTraversalPolicy(new NotchFilterPanelFocusPolicy(this));
      setFocusCycleRoot(true);

      // Runs only after the graph exists, since it repaints it, and before the ancestor listener
      // is added.
      updateData();
      addAncestorListener(this);
   }

   /**
    * Places one label, field and slider at grid row row. It sets the anchor and fill itself
    * because row 0 is the first thing placed with this gbc. gbc is shared, so weightx and the
    * insets carry on to the caller.
    */
   private void addRow(JPanel controls, GridBagLayout gbl, GridBagConstraints gbc, int row,
      String title, JTextField field, JSlider slider) {

      JLabel label = new JLabel(title);
      gbc.gridx = 0;
      gbc.gridy = row;
      gbc.weightx = 0;
      gbc.insets.left = 0;
      gbc.insets.top = 5;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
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
    * The same four action instances go on both the field and the slider. The entries go in each
    * component's own WHEN_FOCUSED map, which is looked up before the look and feel's bindings.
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
    * Only the centre and spread controls carry this listener. Any source other than the centre
    * selects automation 1, and only the item that flips the current state is shown.
    */
   private void showPopupIfTrigger(MouseEvent me) {

      if(!SwingUtilities.isRightMouseButton(me) || !me.isPopupTrigger()) {
         return;
      }
      Object source = me.getSource();
      automation = notchFilter.getAutomation(source == centerText || source == centerSlider ? 0 : 1);
      enableItem.setVisible(!automation.getIsActive());
      disableItem.setVisible(automation.getIsActive());
      popupMenu.show((Component)source, me.getX(), me.getY());
   }

   /**
    * Moves a slider to the position of a frequency, the inverse of 20 * 1000^(v/1000). A slider
    * the user is moving keeps its position, which the truncation could otherwise pull back.
    */
   private static void setPosition(JSlider slider, float frequency) {
      if(!slider.hasFocus()) {
         // Example: 1000 Hz gives 1000 * ln(50) / ln(1000), about 566.3, truncated to 566; a
         // computed 499.99 would become 499.
         slider.setValue((int)(1000.0 * Math.log(frequency / 20.0) / Math.log(1000.0)));
      }
   }

   /**
    * A null or non-NotchFilter effect is ignored. The controls are not refreshed here.
    */
   public void setEffect(EffectInterface effect) {

      if(effect instanceof NotchFilter) {
         notchFilter = (NotchFilter)effect;
      }
   }

   /**
    * Applies the text of a field, with an undo event when undoable is true. Out-of-range or
    * unparsable text is put back to the model's value.
    */
   private void commitField(JTextField field, boolean undoable) {

      try {
         float f = Float.parseFloat(Round.nonnumber(field.getText()));
         // The range is inclusive: 20000 is accepted, and 20001 is replaced by the model's value
         // in updateData.
         if(f >= 20 && f <= 20000) {
            if(field == centerText) {
               notchFilter.setCenter(f, undoable);
            }
            else if(field == bandwidthText) {
               notchFilter.setBandwidth(f, undoable);
            }
            else {
               // Any field other than centre and bandwidth is taken to be the spread field.
               notchFilter.setSpread(f, undoable);
            }
         }
      }
      catch(NumberFormatException nfe) { // the text is restored below
      }
      // Runs on every path, so after a good commit the field and the quality label are also
      // rewritten from the model.
      updateData();
   }

   @Override
   public void actionPerformed(ActionEvent ae) {

      Object source = ae.getSource();
      if(source == centerText || source == bandwidthText || source == spreadText) {
         // Enter commits without an undo event; the undo event comes when the field loses focus.
         commitField((JTextField)source, false);
      }
      else if(source == linkedCheckBox && !updatingFromField) {
         // setLinked takes no undo flag, unlike the frequency setters.
         notchFilter.setLinked(linkedCheckBox.isSelected());
      }
      else if(source == enableItem) {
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
      if(source == centerText || source == bandwidthText || source == spreadText) {
         commitField((JTextField)source, true);
      }
      else if(source == centerSlider) {
         // A slider writes the model without undo events while it moves; on leaving it, the
         // current value is set again with undoable true.
         notchFilter.setCenter(notchFilter.center, true);
      }
      else if(source == bandwidthSlider) {
         notchFilter.setBandwidth(notchFilter.bandwidth, true);
      }
      else if(source == spreadSlider) {
         notchFilter.setSpread(notchFilter.spread, true);
      }
   }

   @Override
   public void stateChanged(ChangeEvent ce) {

      // Only user moves of a focused slider count; updateData's setValue calls are ignored.
      Object source = ce.getSource();
      if(!(source instanceof JSlider) || !((JSlider)source).hasFocus()) {
         return;
      }
      // Maps position v to 20 * 1000^(v/1000) Hz: v = 0 gives 20, v = 500 about 632.5 and v = 1000
      // gives 20000.
      float f = (float)(20.0 * Math.pow(1000, ((JSlider)source).getValue() / 1000.0));
      if(source == centerSlider) {
         notchFilter.setCenter(f, false);
      }
      else if(source == bandwidthSlider) {
         notchFilter.setBandwidth(f, false);
      }
      else {
         // Any other focused slider is the spread slider.
         notchFilter.setSpread(f, false);
      }
      // Refreshes the fields and the quality label, while setPosition leaves this focused slider
      // where the user put it.
      updateData();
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
    * Each typed edit in a focused field queues a NotchFrequencyFieldCommit 800 ms later.
    */
   private void scheduleCommit(DocumentEvent de) {

      if(updatingFromField || executor == null) {
         return;
      }
      // A document that is neither the centre's nor the bandwidth's is taken to be the spread
      // field's.
      JTextField field = de.getDocument() == centerText.getDocument() ? centerText
         : de.getDocument() == bandwidthText.getDocument() ? bandwidthText : spreadText;
      if(!field.hasFocus()) {
         return;
      }
      // Each edit queues its own task, so typing 440 queues three and raises the count by 3.
      pendingCommits++;
      executor.schedule(new NotchFrequencyFieldCommit(this, field), 800, TimeUnit.MILLISECONDS);
   }

   @Override
   public void ancestorAdded(AncestorEvent ae) {

      pendingCommits = 0;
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
    * Runs NotchFilterUpdateDataTask on the event thread and waits for it; called from the commit's thread.
    */
   void refreshControls() {

      try {
         // Blocks the calling thread until the refresh finishes. invokeAndWait throws an Error if
         // called on the event thread itself, and failures from the task or an interrupt are
         // dropped.
         SwingUtilities.invokeAndWait(new NotchFilterUpdateDataTask(this));
      }
      catch(InvocationTargetException | InterruptedException e) {
      }
   }

   public void updateData() {

      // The flag is saved and restored rather than cleared, so a call from commitField or
      // stateChanged nested in another update leaves it set.
      boolean wasUpdating = updatingFromField;
      updatingFromField = true;
      setPosition(centerSlider, notchFilter.center);
      centerText.setText(Double.toString(Round.round(notchFilter.center, 1)));
      setPosition(bandwidthSlider, notchFilter.bandwidth);
      bandwidthText.setText(Double.toString(Round.round(notchFilter.bandwidth, 1)));
      setPosition(spreadSlider, notchFilter.spread);
      spreadText.setText(Double.toString(Round.round(notchFilter.spread, 1)));
      // setSelected raises no action event, so this does not call setLinked again.
      linkedCheckBox.setSelected(notchFilter.linked);
      // Quality is centre divided by spread; for example, a centre of 1000 and a spread of 250
      // give 4.0.
      qualityText.setText(Float.toString((float)Round.round(notchFilter.center / notchFilter.spread, 2)));
      updatingFromField = wasUpdating;
      graph.repaint();
   }

   public void enableControls(boolean enable) {

      // The quality label and graph are not in this list, so they are left as they are.
      for(JComponent c : new JComponent[] { centerText, centerSlider, bandwidthText,
         bandwidthSlider, spreadText, spreadSlider, linkedCheckBox }) {
         c.setEnabled(enable);
      }
   }
}
