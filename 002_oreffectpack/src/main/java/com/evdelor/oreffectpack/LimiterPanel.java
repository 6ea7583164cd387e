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
import java.util.Timer;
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
 * Editor panel for a Limiter: threshold (-5..0 dB, slider in tenths), attack (0..20 ms), release
 * (0..500 ms) and look-ahead (0..10 ms), each a field and a slider, beside a level and gain meter
 * that runs while the limiter plays.
 */
public class LimiterPanel extends JPanel implements EffectPanelInterface, LimiterListener,
   ActionListener, FocusListener, ChangeListener, DocumentListener, AncestorListener {

   Limiter limiter;
   AudioFormat format;

   JTextField thresholdField;
   JTextField attackField;
   JTextField releaseField;
   JTextField lookaheadField;
   JSlider thresholdSlider;
   JSlider attackSlider;
   JSlider releaseSlider;
   JSlider lookaheadSlider;
   LevelGainMeter meter;

   /** Counts commits queued by the document listener; only the last one applies. */
   int pendingCommits;
   /** True while the controls are being refreshed, so text written by code queues nothing. */
   boolean committing;

   private JTextField[] fields;
   private JSlider[] sliders;
   private Timer meterTimer;
   private ScheduledExecutorService executor;
   private JPopupMenu popupMenu;
   private JMenuItem enableItem;
   private JMenuItem disableItem;
   private Automation automation;

   public LimiterPanel(Limiter limiter, AudioFormat format) {

      this.limiter = limiter;
      this.format = format;

      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      setLayout(gbl);

      thresholdField = new JTextField(6);
      thresholdSlider = new JSlider(JSlider.HORIZONTAL, -50, 0, -20);
      attackField = new JTextField(6);
      attackSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 10);
      releaseField = new JTextField(6);
      releaseSlider = new JSlider(JSlider.HORIZONTAL, 0, 500, 100);
      lookaheadField = new JTextField(6);
      lookaheadSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 0);
      fields = new JTextField[] { thresholdField, attackField, releaseField, lookaheadField };
      sliders = new JSlider[] { thresholdSlider, attackSlider, releaseSlider, lookaheadSlider };
      // Labels are the automation titles; the look-ahead has no automation.
      String[] titles = { limiter.getAutomation(1).getTitle(), limiter.getAutomation(2).getTitle(),
         limiter.getAutomation(3).getTitle(), limiter.language.get("lookahead") };
      // Slider labels in the field's units: threshold in dB over tenths, the times in ms.
      int[] labelSteps = { 10, 5, 100, 2 };
      int[] labelScale = { 10, 1, 1, 1 };

      MouseAdapter popup = new MouseAdapter() {
         public void mousePressed(MouseEvent me) { showPopupIfTrigger(me); }
         public void mouseReleased(MouseEvent me) { showPopupIfTrigger(me); }
      };
      for(int i = 0; i < fields.length; i++) {
         JLabel label = new JLabel(titles[i]);
         gbc.gridx = 0;
         gbc.gridy = i;
         gbc.weightx = 0;
         gbc.weighty = 1;
         gbc.insets.left = 0;
         gbc.insets.top = i == 0 ? 0 : 5;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbl.setConstraints(label, gbc);
         add(label);

         fields[i].addActionListener(this);
         fields[i].addFocusListener(this);
         fields[i].getDocument().addDocumentListener(this);
         gbc.gridx = 1;
         gbc.insets.left = 5;
         gbl.setConstraints(fields[i], gbc);
         add(fields[i]);

         Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
         for(int v = sliders[i].getMinimum(); v <= sliders[i].getMaximum(); v += labelSteps[i]) {
            labels.put(v, new SliderLabel(Integer.toString(v / labelScale[i])));
         }
         sliders[i].setMajorTickSpacing(labelSteps[i]);
         sliders[i].setPaintTicks(true);
         sliders[i].setPaintLabels(true);
         sliders[i].setLabelTable(labels);
         sliders[i].addChangeListener(this);
         sliders[i].addFocusListener(this);
         gbc.gridx = 2;
         gbc.weightx = 1;
         gbl.setConstraints(sliders[i], gbc);
         add(sliders[i]);

         if(i < 3) {
            fields[i].addMouseListener(popup);
            sliders[i].addMouseListener(popup);
         }
      }

      meter = new LevelGainMeter();
      gbc.gridx = 3;
      gbc.gridy = 0;
      gbc.gridheight = fields.length;
      gbc.weightx = 0;
      gbc.fill = GridBagConstraints.VERTICAL;
      gbl.setConstraints(meter, gbc);
      add(meter);

      // Threshold: Up/Down one tenth, Page Up/Page Down two. Attack: one ms with either pair.
      // Release: Up/Down one ms, Page Up/Page Down twenty. Look-ahead: one ms with either pair.
      bindKeys(thresholdField, thresholdSlider, new ThresholdDecrementAction(this),
         new ThresholdIncrementAction(this), new LimiterThresholdDown(this), new LimiterThresholdUp(this));
      bindKeys(attackField, attackSlider, new LimiterDecreaseAction(this),
         new LimiterIncreaseAction(this), new LimiterAttackDown(this), new LimiterAttackUp(this));
      bindKeys(releaseField, releaseSlider, new LimiterSecondDecreaseAction(this),
         new LimiterReleaseIncrementAction(this), new LimiterReleaseCoarseDecrementAction(this),
         new LimiterReleaseCoarseIncrementAction(this));
      bindKeys(lookaheadField, lookaheadSlider, new LimiterLookaheadDecrementAction(this),
         new LimiterLookaheadIncrementAction(this), new LimiterLookaheadDecrementAltAction(this),
         new LimiterLookaheadIncrementAltAction(this));

      // Popup menu for automation on the threshold, attack and release controls
      popupMenu = new JPopupMenu();
      enableItem = popupMenu.add(limiter.language.get("enableAutomation"));
      enableItem.addActionListener(this);
      disableItem = popupMenu.add(limiter.language.get("disableAutomation"));
      disableItem.addActionListener(this);

      pendingCommits = 0;
      committing = false;
      executor = null;
      meterTimer = null;
      setFocusTraversalPolicy(new FocusPolicy());
      setFocusCycleRoot(true);

      updateData();
      // Limiter has no add method; its playback events start and stop the meter timer.
      limiter.listeners.add(LimiterListener.class, this);
      addAncestorListener(this);
   }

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

   private int indexOf(Object source) {

      for(int i = 0; i < fields.length; i++) {
         if(source == fields[i] || source == sliders[i]) {
            return i;
         }
      }
      return -1;
   }

   private void showPopupIfTrigger(MouseEvent me) {

      if(!SwingUtilities.isRightMouseButton(me) || !me.isPopupTrigger()) {
         return;
      }
      // Rows 0..2 are threshold, attack and release, automations 1..3.
      automation = limiter.getAutomation(indexOf(me.getSource()) + 1);
      enableItem.setVisible(!automation.getIsActive());
      disableItem.setVisible(automation.getIsActive());
      popupMenu.show((Component)me.getSource(), me.getX(), me.getY());
   }

   /**
    * Sets row i of the limiter from a value in the field's units (dB, ms, ms, ms).
    */
   private void setValue(int i, float value, boolean notify) {

      switch(i) {
         case 0:
            limiter.setThreshold(value, notify);
            break;
         case 1:
            limiter.setAttack(value / 1000f, notify);
            break;
         case 2:
            limiter.setRelease(value / 1000f, notify);
            break;
         default:
            limiter.setLookahead(value, notify);
      }
   }

   /**
    * A null or non-Limiter effect is ignored. The controls are not refreshed here.
    */
   public void setEffect(EffectInterface effect) {

      if(effect instanceof Limiter) {
         limiter.listeners.remove(LimiterListener.class, this);
         limiter = (Limiter)effect;
         limiter.listeners.add(LimiterListener.class, this);
      }
   }

   /**
    * Applies the text of a field when it is in the range LimiterFieldCommit accepts, then shows the
    * model again.
    */
   private void commitField(int i, boolean notify) {

      float[] max = { 0f, 20f, 500f, 10f };
      try {
         float f = Float.parseFloat(Round.nonnumber(fields[i].getText()));
         if(f >= (i == 0 ? -5f : 0f) && f <= max[i]) {
            setValue(i, f, notify);
         }
      }
      catch(NumberFormatException nfe) { // the text is restored below
      }
      updateData();
   }

   @Override
   public void actionPerformed(ActionEvent ae) {

      if(ae.getSource() == enableItem) {
         automation.setIsActive(true, true);
      }
      else if(ae.getSource() == disableItem) {
         automation.setIsActive(false, true);
      }
      else if(indexOf(ae.getSource()) >= 0) {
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

      int i = indexOf(fe.getSource());
      if(i < 0) {
         return;
      }
      if(fe.getSource() == fields[i]) {
         commitField(i, true);
      }
      else {
         // A slider still where updateData puts it resends the limiter's value, so a typed value
         // between two positions is kept.
         float[] values = { limiter.threshold, limiter.attack * 1000f, limiter.release * 1000f,
            limiter.lookahead };
         setValue(i, sliders[i].getValue() == Math.round(i == 0 ? values[i] * 10f : values[i]) ? values[i]
            : i == 0 ? sliders[i].getValue() / 10f : sliders[i].getValue(), true);
      }
   }

   @Override
   public void stateChanged(ChangeEvent ce) {

      // Only user moves of a focused slider count; updateData's setValue calls are ignored.
      int i = indexOf(ce.getSource());
      if(i >= 0 && sliders[i].hasFocus()) {
         setValue(i, i == 0 ? sliders[i].getValue() / 10f : sliders[i].getValue(), false);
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
    * Each typed edit in a focused field queues a LimiterFieldCommit 800 ms later.
    */
   private void scheduleCommit(DocumentEvent de) {

      if(committing || executor == null) {
         return;
      }
      for(JTextField field : fields) {
         if(de.getDocument() == field.getDocument() && field.hasFocus()) {
            pendingCommits++;
            executor.schedule(new LimiterFieldCommit(this, field), 800, TimeUnit.MILLISECONDS);
         }
      }
   }

   @Override
   public void ancestorAdded(AncestorEvent ae) {

      pendingCommits = 0;
      executor = Executors.newScheduledThreadPool(1);
      limiter.listeners.remove(LimiterListener.class, this);
      limiter.listeners.add(LimiterListener.class, this);
      onChanged();
   }

   @Override
   public void ancestorRemoved(AncestorEvent ae) {

      executor.shutdown();
      limiter.listeners.remove(LimiterListener.class, this);
      synchronized(this) {
         if(meterTimer != null) {
            meterTimer.cancel();
            meterTimer = null;
         }
      }
   }

   @Override
   public void ancestorMoved(AncestorEvent ae) {
   }

   /**
    * Starts the meter timer when the limiter starts playing and stops it when it stops.
    */
   @Override
   public void onChanged() {

      synchronized(this) {
         if(limiter.playing && meterTimer == null) {
            meterTimer = new Timer(true);
            meterTimer.schedule(new LimiterRefreshTask(this), 0, 50);
         }
         else if(!limiter.playing && meterTimer != null) {
            meterTimer.cancel();
            meterTimer = null;
         }
      }
   }

   /**
    * Runs LimiterPanelRefresher on the event thread and waits for it; called from the commit
    * task's thread.
    */
   void updateOnEventThread() {

      try {
         SwingUtilities.invokeAndWait(new LimiterPanelRefresher(this));
      }
      catch(InvocationTargetException | InterruptedException e) {
      }
   }

   public void updateData() {

      boolean wasCommitting = committing;
      committing = true;
      thresholdSlider.setValue(Math.round(limiter.threshold * 10f));
      thresholdField.setText(Double.toString(Round.round(limiter.threshold, 1)));
      attackSlider.setValue(Math.round(limiter.attack * 1000f));
      attackField.setText(Double.toString(Round.round(limiter.attack * 1000f, 1)));
      releaseSlider.setValue(Math.round(limiter.release * 1000f));
      releaseField.setText(Double.toString(Round.round(limiter.release * 1000f, 0)));
      lookaheadSlider.setValue(Math.round(limiter.lookahead));
      lookaheadField.setText(Double.toString(Round.round(limiter.lookahead, 1)));
      committing = wasCommitting;
   }

   public void enableControls(boolean enable) {

      for(int i = 0; i < fields.length; i++) {
         fields[i].setEnabled(enable);
         sliders[i].setEnabled(enable);
      }
   }

   /**
    * Tab order: each row's field, then its slider, top to bottom, then back to the top.
    */
   private class FocusPolicy extends ContainerOrderFocusTraversalPolicy {

      private Component[] order() {
         return new Component[] { thresholdField, thresholdSlider, attackField, attackSlider,
            releaseField, releaseSlider, lookaheadField, lookaheadSlider };
      }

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
               return o[(i + o.length - 1) % o.length];
            }
         }
         return o[0];
      }

      public Component getFirstComponent(Container root) {
         return thresholdField;
      }

      public Component getLastComponent(Container root) {
         return lookaheadSlider;
      }

      public Component getDefaultComponent(Container root) {
         return thresholdField;
      }
   }
}
