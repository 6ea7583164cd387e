/*
 * Builds the editor for a low-pass filter effect: an order combo, a frequency text field, a
 * logarithmic frequency slider and a response graph, all writing into the LowPassFilter held in
 * effect. The slider spans 0..1000 and maps to 20..20000 Hz by f = 20 * 1000^(v/1000), and the
 * inverse v = 1000 * log(f/20) / log(1000) keeps the slider in step with the field. Field text is
 * committed on Enter or focus loss, and out-of-range or unparsable input is replaced by the
 * effect's current value. updateData pushes the effect's state into the controls, and a scheduler
 * created when the panel gains an ancestor runs delayed text checks.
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComboBox;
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
import javax.swing.event.DocumentListener;

public class LowPassFilterPanel extends JPanel
  implements EffectPanelInterface, ActionListener, FocusListener,
          MouseListener, AncestorListener, ChangeListener, DocumentListener
{


  /**
   * Effect that every handler reads and writes; only setEffect replaces it, and that does not
   * refresh the controls.
   */
  LowPassFilter           effect;
  AudioFormat          format;

  JComboBox            orderCombo;
  JSlider              frequencySlider;
  JTextField           frequencyField;
  GraphCursorReadout   filterState;
  LowPassFilterGraph   responseGraph;

  private JMenuItem    enableItem;
  private JMenuItem    disableItem;
  private JPopupMenu   popupMenu;
  private Automation   automation;
  int                  focusIndex;

  /**
   * While true, document edits in the field schedule no validation task.
   */
  boolean suppressTextEvents;
  /**
   * Bumped once per scheduled validation task and reset to 0 whenever the panel gains an ancestor.
   */
  int               pendingValidations;
  /**
   * Null until ancestorAdded runs, so edits made before the panel is placed in a hierarchy
   * schedule nothing.
   */
  private ScheduledExecutorService executor;

  public LowPassFilterPanel( LowPassFilter effect, AudioFormat format )
  {

    // The inner panel holds the controls in a two-row grid; the outer panel stacks it above the
    // response graph.
    JPanel           panel       = new JPanel();
    GridBagLayout       gbl         = new GridBagLayout();
    GridBagConstraints  gbc         = new GridBagConstraints();
    JLabel              label;

    panel.setLayout( gbl );

    // Label for order
    LowPassFilter ef = (LowPassFilter) effect;
    // Row 0, column 0: the order label, with its text looked up in effect.strings.
    label = new JLabel( effect.strings.get( new ObfuscatedString( new long[] { -6180099897401750568L, -7638182353534228694L } ).toString() ) );
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( label, gbc );
    panel.add( label );

    // Order combo box
    String[] orders = new String[] { "2", "4", "6", "8" };
    // Four choices; index i stands for filter order 2 + 2i, so index 0 is order 2 and index 3 is
    // order 8.
    orderCombo = new JComboBox( orders );
    orderCombo.setToolTipText( new ObfuscatedString( new long[] { 5737721222645642383L, -4428016842591807042L, 823163174948054120L, -8550801195898858095L, 8761608479701869333L } ).toString() );
    orderCombo.addActionListener( this );
    orderCombo.addFocusListener( this );
    gbc.gridx = 1;
    // Insets on the shared constraints carry over to later components until changed, which is why
    // left is set back to 0 for the row 1 label.
    gbc.insets.left = 5;
    gbl.setConstraints( orderCombo, gbc );
    panel.add( orderCombo );

    // Label for frequency
    ef = (LowPassFilter) effect;
    label = new JLabel( effect.strings.get( new ObfuscatedString( new long[] { -7013450826067570222L, -8589157286040441316L, -6944541110191400937L } ).toString() ) );
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.insets.left = 0;
    gbc.insets.top = 5;
    gbl.setConstraints( label, gbc );
    panel.add( label );

    // Frequency field
    frequencyField = new JTextField( 6 );
    // The field reacts to Enter, focus loss, popup clicks and document edits, and sits in row 1
    // beside the slider.
    ef = (LowPassFilter) effect;
    frequencyField.setToolTipText( effect.strings.get( new ObfuscatedString( new long[] { -1457022247004693850L, -4193509705283078251L, -811739442474020082L, 6769130533779709331L } ).toString() ) );
    frequencyField.addActionListener( this );
    frequencyField.addFocusListener( this );
    frequencyField.addMouseListener(this);
    frequencyField.getDocument().addDocumentListener(this);
    gbc.gridx = 1;
    gbc.insets.left = 5;
    gbl.setConstraints( frequencyField, gbc );
    panel.add( frequencyField );

    // Labels sit at slider positions 0, 200, ..., 1000; e.g. position 600 gives 20 * 1000^0.6,
    // about 1262 Hz, shown as 1.3k.
    Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
    labels.put( 0, new SliderLabel( "20" ) );
    labels.put( 200, new SliderLabel( "80" ) );
    labels.put( 400, new SliderLabel( "330" ) );
    labels.put( 600, new SliderLabel( "1.3k" ) );
    labels.put( 800, new SliderLabel( "5.0k" ) );
    labels.put( 1000, new SliderLabel( "20k" ) );

    // Frequency slider
    frequencySlider = new JSlider( JSlider.HORIZONTAL,
                                   (int)(1000.0 * Math.log( 1.0 ) / Math
                                    .log( 1000.0 )),
                                   (int)(1000.0 * Math.log( 1000.0 ) / Math.log( 1000.0 )),
                                   0 );
    // The bounds above evaluate to 0 and 1000, with initial value 0 (20 Hz); major ticks every 200
    // line up with the label positions.
    frequencySlider.setMajorTickSpacing( 200 );
    frequencySlider.setMinorTickSpacing( 50 );
    frequencySlider.setPaintTicks( true );
    frequencySlider.setPaintLabels( true );
    frequencySlider.setLabelTable( labels );
    ef = (LowPassFilter) effect;
    frequencySlider.setToolTipText( effect.strings.get( new ObfuscatedString( new long[] { -1457022247004693850L, -4193509705283078251L, -811739442474020082L, 6769130533779709331L } ).toString() ) );
    frequencySlider.addChangeListener( this );
    frequencySlider.addFocusListener( this );
    frequencySlider.addMouseListener(this);
    // Column 3 with weightx 1 lets the slider take the spare width of row 1.
    gbc.gridx = 3;
    gbc.weightx = 1;
    gbl.setConstraints( frequencySlider, gbc );
    panel.add( frequencySlider );

    // Controls subpanel
    gbl = new GridBagLayout();
    // Fresh constraints for the outer layout, so the inner panel's insets do not carry over.
    gbc = new GridBagConstraints();

    this.setLayout( gbl );

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( panel, gbc );
    this.add( panel );

    // Response graph
    responseGraph = new LowPassFilterGraph( this, effect );
    // The graph goes in row 1, fills both ways and gets twice the vertical weight of the controls.
    responseGraph.setPreferredSize( new Dimension(
        100, 120 ) );
    gbc.gridy = 1;
    gbc.weighty = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets.top = 5;
    gbl.setConstraints( responseGraph, gbc );
    this.add( responseGraph );

    // Popup menu for automation
    this.popupMenu = new JPopupMenu();
    ef = (LowPassFilter) effect;
    // Only one of these two items is shown per popup, chosen from the automation's state in
    // showPopupIfTrigger.
    this.enableItem = this.popupMenu.add( effect.strings.get( new ObfuscatedString( new long[] { 1034803758684860771L, 4209646436023784365L, 683783342693354562L } ).toString() ) );
    this.enableItem.addActionListener( this );
    ef = (LowPassFilter) effect;
    this.disableItem = this.popupMenu.add( effect.strings.get( new ObfuscatedString( new long[] { -5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L } ).toString() ) );
    this.disableItem.addActionListener( this );

    this.automation = null;

    // Assigned here, after every control exists; updateData below needs both the controls and this
    // field.
    this.effect = (LowPassFilter) effect;
    this.format = format;
    this.focusIndex = 0;
    final LowPassFilterDecreaseAction decreaseAction = new LowPassFilterDecreaseAction( this );
    final LowPassFilterIncreaseAction increaseAction = new LowPassFilterIncreaseAction( this );
    final LowPassFilterCoarseDecreaseAction coarseDecreaseAction = new LowPassFilterCoarseDecreaseAction( this );
    final LowPassFilterCoarseIncreaseAction coarseIncreaseAction = new LowPassFilterCoarseIncreaseAction( this );
    // Each key is bound to a name in the focused input map, and the same name to an action in the
    // action map: down and up go to the single-step actions, page down and page up to the coarse
    // ones. Both strings for a key must stay identical.
    frequencyField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new ObfuscatedString( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString() );
    frequencyField.getActionMap().put(new ObfuscatedString( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString(), decreaseAction);
    frequencyField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new ObfuscatedString( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString() );
    frequencyField.getActionMap().put(new ObfuscatedString( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString(), increaseAction);
    frequencyField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new ObfuscatedString( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString() );
    frequencyField.getActionMap().put(new ObfuscatedString( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString(), coarseDecreaseAction);
    frequencyField.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new ObfuscatedString( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString() );
    frequencyField.getActionMap().put(new ObfuscatedString( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString(), coarseIncreaseAction);

    suppressTextEvents = false;
    pendingValidations = 0;
    executor = null;
    // Custom tab order; the policy is given this panel.
    setFocusTraversalPolicy( new LowPassFilterPanelFocusPolicy( this ) );

    // Syncs the controls before the range check; an out-of-range frequency appears as is in the
    // field, while the slider's model clamps its value into 0..1000.
    this.updateData();
    if ( this.effect.frequency < 20.0f || this.effect.frequency > 20000.0f )
    {
      Debug.print( new ObfuscatedString( new long[] { -1738372717904732982L, -3719247016611949657L, 8431881988699607138L, 5293813567521588499L, 2313334038644810278L, -3446341780448907785L, -7484346727656865994L, 7658632859425348000L, 6184200640455775969L } ).toString() );
    }
    // The applied frequency is clamped to 20..20000, e.g. a stored 15 gives 20 and 25000 gives
    // 20000; the stored frequency is left as it is.
    this.effect.appliedFrequency = Math.min( 20000.0f, Math.max( 20.0f,
                                                                 this.effect.frequency ) );

    // Registered last, so ancestorAdded, which creates the scheduler, fires once the panel is
    // placed in a hierarchy.
    this.addAncestorListener( this );
  } // end constructor LowPassFilterPanel()

  /**
   * Accepts only a non-null LowPassFilter and ignores anything else without error; the controls
   * keep the old values until updateData is called.
   */
  public void setEffect( EffectInterface effect )
  {

    if ( effect == null )
    {
      return;
    }

    if ( !( effect instanceof LowPassFilter ) )
    {
      return;
    }

    this.effect = (LowPassFilter) effect;

  } // end method setEffect()

  @Override
  public void stateChanged( ChangeEvent ce )
  {

    LowPassFilter ef;
    // Only changes made while the slider has focus count, so setValue calls from the field
    // handlers and updateData, which run while it lacks focus, are ignored.
    if ( ce.getSource() == frequencySlider )
    {
      if ( !frequencySlider.hasFocus() )
      {
        return;
      }
      // Position v maps to 20 * 1000^(v/1000) Hz, e.g. v 500 gives about 632.5 Hz; the field then
      // shows the effect's frequency through Round.round(..., 1).
      effect.setFrequency( (float) ( 20.0 * Math.pow( 1000.0, frequencySlider
          .getValue() / 1000.0f ) ), false );
      responseGraph.repaint();
      ef = (LowPassFilter) effect;
      frequencyField.setText( Double.toString( Round.round(
        ef.frequency, 1 ) ) );
    }
  }

  @Override
  public void focusGained( FocusEvent fe )
  {

  }

  @Override
  public void focusLost( FocusEvent fe )
  {

    float               f;
    LowPassFilter     ef;

    // Leaving the field commits its text: a value in 20..20000 is applied and the slider moved to
    // match; anything else shows an error dialog, refocuses the field and restores the text from
    // the effect.
    if ( fe.getSource() == frequencyField )
    {
      try
      {
        f = Float.parseFloat( frequencyField.getText() );
        if ( f < 20.0f || f > 20000.0f )
        {
          JOptionPane.showMessageDialog(this, ((LowPassFilter) effect).strings.get( new ObfuscatedString( new long[] { 257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L } ).toString() ) + " 20 " + ((LowPassFilter) effect).strings.get( new ObfuscatedString( new long[] { 6843002327063790989L, 2536880651470991020L } ).toString() ) + " 20000", ((LowPassFilter) effect).strings.get( new ObfuscatedString( new long[] { -832321977300731423L, -5151116108266720965L } ).toString() ), JOptionPane.ERROR_MESSAGE );
          frequencyField.grabFocus();
          ef = (LowPassFilter) effect;
          frequencyField.setText( Double.toString(
              Round.round( ef.frequency, 1 ) ) );
        }
        else
        {
          effect.setFrequency( f, true );
          responseGraph.repaint();
          ef = (LowPassFilter) effect;
          // Inverse of the slider mapping, truncated by the int cast; e.g. 1000 Hz gives 1000 *
          // log(50) / log(1000), about 566.
          frequencySlider.setValue((int) ( 1000.0 * Math.log( ef.frequency / 20.0f ) / Math.log( 1000.0 ) ));
        }
      }
      catch ( NumberFormatException nfe )
      {
        JOptionPane.showMessageDialog(this, ((LowPassFilter) effect).strings.get( new ObfuscatedString( new long[] { -8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L } ).toString() ), ((LowPassFilter) effect).strings.get( new ObfuscatedString( new long[] { -832321977300731423L, -5151116108266720965L } ).toString() ), JOptionPane.ERROR_MESSAGE );
        ef = (LowPassFilter) effect;
        frequencyField.setText( Double.toString(
            Round.round( ef.frequency, 1 ) ) );
        frequencyField.grabFocus();
      }
    }
    else if ( fe.getSource() == frequencySlider )
    {
      // Leaving the slider commits the field's text, which stateChanged kept in step during the
      // drag; bad text is restored and focus sent to the field, with no dialog.
      try
      {
        f = Float.parseFloat( frequencyField.getText() );
        if ( f < 20.0f || f > 20000.0f )
        {
          frequencyField.grabFocus();
          ef = (LowPassFilter) effect;
          frequencyField.setText( Double.toString(
              Round.round( ef.frequency, 1 ) ) );
        }
        else
        {
          effect.setFrequency( f, true );
          responseGraph.repaint();
        }
      }
      catch ( NumberFormatException nfe )
      {
        ef = (LowPassFilter) effect;
        frequencyField.setText( Double.toString(
            Round.round( ef.frequency, 1 ) ) );
        frequencyField.grabFocus();
      }
    }
    else if ( fe.getSource() == orderCombo )
    {
      // Index i gives order 2 + 2i, e.g. index 2 gives order 6.
      effect.setOrder( 2 + ( orderCombo.getSelectedIndex() << 1 ), true );
      responseGraph.repaint();
    }

  } // end method focusLost()

  @Override
  public void actionPerformed( ActionEvent ae )
  {

    float               f;
    LowPassFilter     ef;

    // Enter in the field: invalid text moves focus to the slider, which makes the field's
    // focusLost show the error and pull focus back.
    if ( ae.getSource() == frequencyField )
    {
      try
      {
        f = Float.parseFloat( frequencyField.getText() );
        if ( f < 20.0f || f > 20000.0f )
        {
          frequencySlider.grabFocus();
        }
        else
        {
          // Here the flag is false, while focusLost passes true for the same commit.
          effect.setFrequency( f, false );
          responseGraph.repaint();
          ef = (LowPassFilter) effect;
          frequencySlider.setValue( (int) ( 1000.0 * Math.log( ef.frequency / 20.0f ) / Math.log( 1000.0 ) ) );
        }
      }
      catch ( NumberFormatException nfe )
      {
        frequencySlider.grabFocus();
      }
    }
    else if ( ae.getSource() == orderCombo )
    {
      effect.setOrder( 2 + ( orderCombo.getSelectedIndex() << 1 ), false );
      responseGraph.repaint();
    }
    else if ( ae.getSource() == enableItem )
    {
      // automation is assigned in showPopupIfTrigger before the popup is shown, and that popup is
      // the only way to reach these items.
      automation.setIsActive( true, true );
    }
    else if ( ae.getSource() == disableItem )
    {
      automation.setIsActive( false, true );
    }

  } // end method actionPerformed()

  @Override
  public void mouseClicked( MouseEvent me )
  {

  }

  /**
   * Shows the popup only on a right-button popup trigger over the field or the slider; it is
   * called from both press and release because platforms differ on which of the two is the
   * trigger.
   */
  private void showPopupIfTrigger( MouseEvent me )
  {

    if ( !SwingUtilities.isRightMouseButton( me ) )
    {
      return;
    }
    if ( !me.isPopupTrigger() )
    {
      return;
    }
    if ( me.getSource() != this.frequencyField
         && me.getSource() != this.frequencySlider )
    {
      return;
    }

    // Automation 0 is fetched again on each popup, so the visible item matches its current state.
    this.automation = ( (LowPassFilter) effect ).getAutomation( 0 );

    this.enableItem.setVisible( !this.automation.getIsActive() );
    this.disableItem.setVisible( this.automation.getIsActive() );
    this.popupMenu.show( (Component) me.getSource(), me.getX(), me.getY() );
  }

  @Override
  public void mousePressed( MouseEvent me )
  {

    showPopupIfTrigger( me );
  }

  @Override
  public void mouseReleased( MouseEvent me )
  {

    showPopupIfTrigger( me );
  }

  @Override
  public void mouseEntered( MouseEvent me )
  {

  }

  @Override
  public void mouseExited( MouseEvent me )
  {

  }

  @Override
  public void insertUpdate( javax.swing.event.DocumentEvent de )
  {
    // Edits schedule a check only when Version.NEXT_VERSION holds, events are not suppressed and
    // the field has focus, so text set by code while the field lacks focus schedules nothing.
    if (!Version.NEXT_VERSION) return;
    if (suppressTextEvents)
      return;
    if (de.getDocument() == frequencyField.getDocument()) {
      if (!frequencyField.hasFocus()) return;
      scheduleTextValidation(frequencyField);
    }
  }

  @Override
  public void removeUpdate( javax.swing.event.DocumentEvent de )
  {
    // Same gating as insertUpdate, so deletions and insertions are treated alike.
    if (!Version.NEXT_VERSION) return;
    if (suppressTextEvents)
      return;
    if (de.getDocument() == frequencyField.getDocument()) {
      if (!frequencyField.hasFocus()) return;
      scheduleTextValidation(frequencyField);
    }
  }

  @Override
  public void changedUpdate( javax.swing.event.DocumentEvent de )
  {
  }

  /**
   * Each qualifying edit schedules its own task 800 ms later and bumps pendingValidations; nothing
   * is scheduled before ancestorAdded has created the executor.
   */
  private void scheduleTextValidation(final JTextField comp) {
    if (executor == null)
      return;
    pendingValidations++;
    executor.schedule(new LowPassFilterTextApplyTask(
      this, comp), 800, TimeUnit.MILLISECONDS);
  }

  @Override
  public void ancestorAdded( AncestorEvent ae )
  {

    // Each add makes a new single-thread scheduler and resets the counter.
    pendingValidations = 0;
    executor = Executors.newScheduledThreadPool(1);
  }

  @Override
  public void ancestorRemoved( AncestorEvent ae )
  {

    // Stops the scheduler; a later ancestorAdded makes a new one.
    executor.shutdown();
  }

  @Override
  public void ancestorMoved( AncestorEvent ae )
  {

  }

  /**
   * Pushes the effect into the controls: order selects index (order - 2) / 2, e.g. 8 gives 3; the
   * slider takes the log position; the field takes the Round.round(..., 1) text. That text is then
   * parsed back and, when it is in 20..20000, applied to the effect, so the effect holds exactly
   * what the field shows. Out-of-range values are not applied.
   */
  public void updateData()
  {

    orderCombo.setSelectedIndex( ( effect.order - 2 ) / 2 );
    frequencySlider.setValue( (int) ( 1000.0 * Math.log( effect.frequency / 20.0f ) / Math.log( 1000.0 ) ) );
    frequencyField.setText( Double.toString( Round.round(
      effect.frequency, 1 ) ) );
    try {
      float f = Float.parseFloat(frequencyField.getText());
      if (f >= 20.0f && f <= 20000.0f) {
        effect.setFrequency(f, false);
        responseGraph.repaint();
        frequencySlider.setValue( (int) ( 1000.0 * Math.log( effect.frequency / 20.0f ) / Math.log( 1000.0 ) ) );
      }
    } catch ( NumberFormatException nfe ) { // unparsable text is left as it is
    }

  } // end method updateData()

  /**
   * Enables or disables the three input controls together; the response graph is left unchanged.
   */
  public void enableControls( boolean enable )
  {

    orderCombo.setEnabled( enable );
    frequencySlider.setEnabled( enable );
    frequencyField.setEnabled( enable );

  } // end method enableControls()

} // end class LowPassFilterPanel
