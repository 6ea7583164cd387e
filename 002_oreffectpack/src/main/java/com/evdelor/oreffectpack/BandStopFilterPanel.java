/*
 * Swing editor for a BandStopFilter that lets the user set the filter order, two frequencies and a
 * linked flag, and shows their ratio and a frequency response plot. Each widget listener passes
 * the user's edit to a filter setter. updateData then copies the filter's state back into every
 * widget and repaints the plot. Right-clicking a frequency control opens a popup that shows or
 * hides automation for that parameter, index 0 for the first frequency and 1 for the second. The
 * constructor builds the layout, loads the widgets from the filter, and clamps the filter's
 * lastFrequency and lastSecondFrequency into 20 to 20000.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.control.Control;
import com.evdelor.util.control.ControlEvent;
import com.evdelor.util.control.ControlListener;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.num.Round;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;

public class BandStopFilterPanel extends JPanel implements EffectPanelInterface, ControlListener, ActionListener, FocusListener, ItemListener {

   /**
    * The widgets below are package-private because FocusPolicy reads them to build the Tab order.
    */
   JComboBox orderBox;
   Control frequencyControl;
   Control secondFrequencyControl;
   private JLabel ratioLabel;
   JCheckBox linkedBox;
   private FrequencyResponsePanel2 responsePanel;
   int leftMargin;

   private JPopupMenu popupMenu;
   private JMenuItem showAutomationItem;
   private JMenuItem hideAutomationItem;

   /**
    * Set by controlClicked to the automation of the control that was clicked, and read when a
    * popup item fires. A popup item can only be picked after controlClicked has opened the menu,
    * so this is assigned by then.
    */
   private Automation automation;

   BandStopFilter filter;
   AudioFormat format;

   FilterCursorOverlay overlay;

   public BandStopFilterPanel(BandStopFilter filter, AudioFormat format) {
      JPanel settingsPanel = new JPanel();
      GridBagLayout settingsPanelLayout = new GridBagLayout();
      GridBagConstraints settingsPanelConstraints = new GridBagConstraints();
      settingsPanel.setLayout(settingsPanelLayout);

      JPanel orderPanel = new JPanel();
      GridBagLayout orderPanelLayout = new GridBagLayout();
      GridBagConstraints orderPanelConstraints = new GridBagConstraints();
      orderPanel.setLayout(orderPanelLayout);

      // Each row reuses one constraints object. GridBagLayout.setConstraints stores a copy, so
      // later changes to the object do not affect components already added.
      JLabel orderLabel = new JLabel(filter.translator.get(new ObfuscatedString(new long[]{-6180099897401750568L, -7638182353534228694L}).toString()));
      orderPanelConstraints.gridx = 0;
      orderPanelConstraints.gridy = 0;
      orderPanelConstraints.weightx = 0.0;
      orderPanelConstraints.weighty = 1.0;
      orderPanelConstraints.fill = GridBagConstraints.BOTH;
      orderPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
      orderPanelLayout.setConstraints(orderLabel, orderPanelConstraints);
      orderPanel.add(orderLabel);

      String[] orderLabels = {"2", "4", "6", "8"};
      orderBox = new JComboBox(orderLabels);
      orderBox.setToolTipText(new ObfuscatedString(new long[]{5737721222645642383L, -4428016842591807042L,
            823163174948054120L, -8550801195898858095L, 8761608479701869333L}).toString());
      orderBox.addActionListener(this);
      orderBox.addFocusListener(this);
      // The combo's width comes from this prototype string rather than from its two-character
      // items, which keeps the box from being too narrow.
      orderBox.setPrototypeDisplayValue("XXXXXXX");
      orderPanelConstraints.gridx = 1;
      orderPanelConstraints.insets.left = 5;
      orderPanelLayout.setConstraints(orderBox, orderPanelConstraints);
      orderPanel.add(orderBox);

      // The empty panel is the only cell in the row with weightx 1.0, so it takes up spare width
      // and pushes the ratio and linked widgets to the right. Column 3 is left empty.
      JPanel separatorPanel = new JPanel();

      orderPanelConstraints.gridx = 2;
      orderPanelConstraints.weightx = 1.0;
      orderPanelConstraints.insets.left = 5;
      orderPanelLayout.setConstraints(separatorPanel, orderPanelConstraints);
      orderPanel.add(separatorPanel);

      JLabel ratioTitleLabel = new JLabel(filter.translator.get(new ObfuscatedString(new long[]{8912694684864055816L, 718995476511557510L}).toString()));
      orderPanelConstraints.gridx = 4;
      orderPanelConstraints.weightx = 0.0;
      orderPanelConstraints.insets.left = 10;
      orderPanelConstraints.fill = GridBagConstraints.BOTH;
      orderPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
      orderPanelLayout.setConstraints(ratioTitleLabel, orderPanelConstraints);
      orderPanel.add(ratioTitleLabel);

      // Blank text reserves width for the label until updateData writes the real ratio.
      ratioLabel = new JLabel("       ");
      ratioLabel.setToolTipText(filter.translator.get(new ObfuscatedString(new long[]{5917206549635808653L, -1739886721408143036L,
            -470834652270654950L, 1950801562110265040L, 2604674287128465418L, -2668219722510644079L,
            -5056536680616718186L, 7666058846444648926L, 7961681663480167316L, 2450213069537119816L}).toString()));
      orderPanelConstraints.gridx = 5;
      orderPanelLayout.setConstraints(ratioLabel, orderPanelConstraints);
      orderPanel.add(ratioLabel);

      linkedBox = new JCheckBox(filter.translator.get(new ObfuscatedString(new long[]{1360821573097119156L, 502767531517527925L}).toString()));
      linkedBox.setToolTipText(filter.translator.get(new ObfuscatedString(new long[]{2160539947533656019L, -6139757496581451560L,
            9044590272638375725L, 7886106426017500509L, 2881519923264807164L, 683913949534011041L,
            588015832332289849L, -6057310416658253838L, -72693336683845924L}).toString()));
      linkedBox.addItemListener(this);
      orderPanelConstraints.gridx = 6;
      // NONE keeps the checkbox at its preferred size instead of stretching it to fill its cell.
      orderPanelConstraints.fill = GridBagConstraints.NONE;
      orderPanelLayout.setConstraints(linkedBox, orderPanelConstraints);
      orderPanel.add(linkedBox);

      settingsPanelConstraints.gridx = 0;
      settingsPanelConstraints.gridy = 0;
      settingsPanelConstraints.weightx = 1.0;
      settingsPanelConstraints.weighty = 1.0;
      settingsPanelConstraints.fill = GridBagConstraints.BOTH;
      settingsPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
      settingsPanelLayout.setConstraints(orderPanel, settingsPanelConstraints);
      settingsPanel.add(orderPanel);

      JPanel frequencyPanel = new JPanel();
      GridBagLayout frequencyPanelLayout = new GridBagLayout();
      GridBagConstraints frequencyPanelConstraints = new GridBagConstraints();
      frequencyPanel.setLayout(frequencyPanelLayout);

      // Both frequency controls span 20 to 20000 on an exponential scale with one decimal. Every
      // setting is applied before create(), and create() runs before the label, field and slider
      // are taken from the control and laid out.
      frequencyControl = new Control();
      frequencyControl.setLabelText(filter.translator.get(new ObfuscatedString(new long[]{-7013450826067570222L, -8589157286040441316L,
            -6944541110191400937L}).toString()));
      frequencyControl.setMinimum(20.0f);
      frequencyControl.setMaximum(20000.0f);
      frequencyControl.setMajorTicks(200);
      frequencyControl.setPage(50);
      frequencyControl.setScale(1.0f);
      frequencyControl.setDecimals(1);
      frequencyControl.setOrientation(JSlider.HORIZONTAL);
      frequencyControl.setExponential(true);
      frequencyControl.setToolTipText(filter.translator.get(new ObfuscatedString(new long[]{-4586403227643379997L, -8786909230644047935L,
            -235154554272378322L, 2352828911769812125L, -3520592121636412860L, -5615020063042612423L}).toString()));
      frequencyControl.setLanguage(filter.translator);
      frequencyControl.create();
      frequencyControl.addControlListener(this);

      frequencyPanelConstraints.gridx = 0;
      frequencyPanelConstraints.gridy = 0;
      frequencyPanelConstraints.weightx = 0.0;
      frequencyPanelConstraints.weighty = 1.0;
      frequencyPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
      frequencyPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
      frequencyPanelLayout.setConstraints(frequencyControl.getLabel(), frequencyPanelConstraints);
      frequencyPanel.add(frequencyControl.getLabel());

      frequencyPanelConstraints.gridx = 1;
      frequencyPanelConstraints.insets.left = 5;
      frequencyPanelLayout.setConstraints(frequencyControl.getField(), frequencyPanelConstraints);
      frequencyPanel.add(frequencyControl.getField());

      // Only the slider column has weight, so it stretches while the label and the field keep
      // their natural widths.
      frequencyPanelConstraints.gridx = 2;
      frequencyPanelConstraints.weightx = 1.0;
      frequencyPanelLayout.setConstraints(frequencyControl.getSlider(), frequencyPanelConstraints);
      frequencyPanel.add(frequencyControl.getSlider());

      secondFrequencyControl = new Control();
      secondFrequencyControl.setLabelText(filter.translator.get(new ObfuscatedString(new long[]{-1594706284167895155L, 521911549836478108L,
            5832964441168407531L}).toString()));
      secondFrequencyControl.setMinimum(20.0f);
      secondFrequencyControl.setMaximum(20000.0f);
      secondFrequencyControl.setMajorTicks(200);
      secondFrequencyControl.setPage(50);
      secondFrequencyControl.setScale(1.0f);
      secondFrequencyControl.setDecimals(1);
      secondFrequencyControl.setOrientation(JSlider.HORIZONTAL);
      secondFrequencyControl.setExponential(true);
      secondFrequencyControl.setToolTipText(filter.translator.get(new ObfuscatedString(new long[]{-3469560564462850216L, 5826235154206745646L,
            1683685880631161790L, -4782120822353520405L}).toString()));
      secondFrequencyControl.setLanguage(filter.translator);
      secondFrequencyControl.create();
      secondFrequencyControl.addControlListener(this);

      frequencyPanelConstraints.gridx = 0;
      frequencyPanelConstraints.gridy = 1;
      frequencyPanelConstraints.weightx = 0.0;
      // The left inset is reset because the shared constraints object still holds 5 from the field
      // in the row above.
      frequencyPanelConstraints.insets.left = 0;
      frequencyPanelLayout.setConstraints(secondFrequencyControl.getLabel(), frequencyPanelConstraints);
      frequencyPanel.add(secondFrequencyControl.getLabel());

      frequencyPanelConstraints.gridx = 1;
      frequencyPanelConstraints.insets.left = 5;
      frequencyPanelLayout.setConstraints(secondFrequencyControl.getField(), frequencyPanelConstraints);
      frequencyPanel.add(secondFrequencyControl.getField());

      frequencyPanelConstraints.gridx = 2;
      frequencyPanelConstraints.weightx = 1.0;
      frequencyPanelLayout.setConstraints(secondFrequencyControl.getSlider(), frequencyPanelConstraints);
      frequencyPanel.add(secondFrequencyControl.getSlider());

      settingsPanelConstraints.gridy = 1;
      settingsPanelConstraints.insets.top = 5;
      settingsPanelLayout.setConstraints(frequencyPanel, settingsPanelConstraints);
      settingsPanel.add(frequencyPanel);

      GridBagLayout panelLayout = new GridBagLayout();
      GridBagConstraints panelConstraints = new GridBagConstraints();
      setLayout(panelLayout);

      panelConstraints.gridx = 0;
      panelConstraints.gridy = 0;
      panelConstraints.weightx = 1.0;
      panelConstraints.weighty = 1.0;
      panelConstraints.anchor = GridBagConstraints.NORTHWEST;
      panelConstraints.fill = GridBagConstraints.HORIZONTAL;
      panelLayout.setConstraints(settingsPanel, panelConstraints);
      add(settingsPanel);

      responsePanel = new FrequencyResponsePanel2(this, filter);
      responsePanel.setPreferredSize(new Dimension(100, 120));
      panelConstraints.gridy = 1;
      // Weight 2.0 against the settings panel's 1.0 gives the response plot two thirds of any
      // extra height.
      panelConstraints.weighty = 2.0;
      panelConstraints.fill = GridBagConstraints.BOTH;
      panelConstraints.insets.top = 5;
      panelLayout.setConstraints(responsePanel, panelConstraints);
      add(responsePanel);

      popupMenu = new JPopupMenu();
      showAutomationItem = popupMenu.add(filter.translator.get(new ObfuscatedString(new long[]{1034803758684860771L, 4209646436023784365L,
            683783342693354562L}).toString()));
      showAutomationItem.addActionListener(this);
      hideAutomationItem = popupMenu.add(filter.translator.get(new ObfuscatedString(new long[]{-5777802930370123489L, -4800707568967915401L,
            -1141421118009138051L, 2471609691690518909L}).toString()));
      hideAutomationItem.addActionListener(this);
      // Automation stays null until a frequency control is clicked.
      automation = null;

      leftMargin = 0;

      // The filter must be assigned before updateData, which reads it. The response panel must
      // also exist by then, because updateData repaints it.
      this.filter = filter;
      this.format = format;

      setFocusTraversalPolicy(new FocusPolicy(this));

      updateData();

      /* validate range */
      if (filter.frequency < 20.0f || filter.frequency > 20000.0f) {
         Debug.print(new ObfuscatedString(new long[]{6544211222126806705L, 8609912932145598943L,
               -6515904514045572701L, -2594713534169067966L, -8789607843277529972L, -7425762635107223738L,
               6099016045282593313L, 96795206518149369L, 9050627233900724427L, -7235929426508029734L}).toString());
      }
      filter.lastFrequency = Math.max(20.0f, filter.frequency);
      filter.lastFrequency = Math.min(20000.0f, filter.lastFrequency);
      if (filter.secondFrequency < 20.0f || filter.secondFrequency > 20000.0f) {
         Debug.print(new ObfuscatedString(new long[]{6022137535579594111L, 4764001451224338450L,
               4062117943770392856L, 8194689115910813506L, -3606257213933183770L, 3344909525453453205L,
               -6582779477762752004L, -2977038535809322252L, 7115802742168746766L}).toString());
      }
      filter.lastSecondFrequency = Math.max(20.0f, filter.secondFrequency);
      filter.lastSecondFrequency = Math.min(20000.0f, filter.lastSecondFrequency);
   }

   /**
    * A null effect or one that is not a BandStopFilter is ignored. The widgets are not refreshed
    * here, so they keep showing the old filter until updateData is called.
    */
   public void setEffect(EffectInterface effect) {
      if (effect == null) {
         return;
      }
      if (!(effect instanceof BandStopFilter)) {
         return;
      }
      this.filter = (BandStopFilter)effect;
   }

   public void focusGained(FocusEvent e) {
   }

   /**
    * When the order box loses focus, the current selection is sent again with true as the second
    * argument. A selection change in actionPerformed sends false in that slot.
    */
   public void focusLost(FocusEvent e) {
      if (e.getSource() == orderBox) {
         // Index i maps to order 2i+2, so index 0 gives 2 and index 3 gives 8. updateData applies
         // the inverse, (order-2)/2.
         filter.setOrder((orderBox.getSelectedIndex() << 1) + 2, true);
         responsePanel.repaint();
      }
   }

   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == orderBox) {
         filter.setOrder((orderBox.getSelectedIndex() << 1) + 2, false);
         responsePanel.repaint();
      } else if (e.getSource() == showAutomationItem) {
         // Each menu item is shown only when it would change the state, so this call always
         // toggles the automation.
         automation.setIsActive(true, true);
      } else if (e.getSource() == hideAutomationItem) {
         automation.setIsActive(false, true);
      }
   }

   public void itemStateChanged(ItemEvent e) {
      if (e.getSource() == linkedBox) {
         filter.setLinked(linkedBox.isSelected());
      }
   }

   /**
    * These are two separate checks rather than else-if. Each change is followed by updateData, so
    * both fields, the ratio and the plot reflect whatever the filter accepted.
    */
   public void controlChanged(ControlEvent e) {
      if (e.getSource() == frequencyControl) {
         filter.setFrequency(e.getValue(), e.getIsFinal());
         updateData();
      }
      if (e.getSource() == secondFrequencyControl) {
         filter.setSecondFrequency(e.getValue(), e.getIsFinal());
         updateData();
      }
   }

   /**
    * Clicks on anything other than the two frequency controls return early and leave the current
    * automation unchanged.
    */
   public void controlClicked(ControlEvent e) {
      if (e.getSource() == frequencyControl) {
         automation = filter.getAutomation(0);
      } else if (e.getSource() == secondFrequencyControl) {
         automation = filter.getAutomation(1);
      } else {
         return;
      }

      showAutomationItem.setVisible(!automation.getIsActive());
      hideAutomationItem.setVisible(automation.getIsActive());

      // The field's bounds origin is subtracted so the popup is placed relative to the field. For
      // example, a click at x=130 over a field whose bounds start at x=100 opens the menu at x=30
      // inside the field.
      popupMenu.show(((Control)e.getSource()).getField(),
                     (int)(e.getX() - ((Control)e.getSource()).getField().getBounds().getX()),
                     (int)(e.getY() - ((Control)e.getSource()).getField().getBounds().getY()));
   }

   public void updateData() {
      // An order of 6 gives index (6-2)/2 = 2, which is the "6" entry.
      orderBox.setSelectedIndex((filter.order - 2) / 2);
      frequencyControl.setValue(filter.frequency);
      secondFrequencyControl.setValue(filter.secondFrequency);

      // The ratio is rounded to two decimals and padded to two digits. For example, 1000/2000 =
      // 0.5 gives "0.5", which becomes "0.50", while 1.25 is left as is.
      String ratio = Float.toString((float)Round.round(filter.frequency / filter.secondFrequency, 2));
      if (ratio.indexOf('.') == ratio.length() - 2) {
         ratio += "0";
      }
      ratioLabel.setText(ratio);
      linkedBox.setSelected(filter.linked);
      responsePanel.repaint();
   }

   /**
    * Only the four input widgets are toggled. The ratio label and the response plot stay as they
    * are.
    */
   public void enableControls(boolean flag) {
      orderBox.setEnabled(flag);
      frequencyControl.enableControls(flag);
      secondFrequencyControl.enableControls(flag);
      linkedBox.setEnabled(flag);
   }
}
