/*
 * Edits four AuralExciter parameters, each through a text field and a slider, always writing to
 * the exciter and then reloading the controls from it with updateData. A slider drag applies each
 * step without undo. Enter in a field applies without undo, and leaving a field or slider applies
 * again with undo. Typing in a focused field also queues a delayed AuralExciterFieldCommitTask on
 * a single-thread executor, which exists only while the panel is shown, and pendingCommits lets
 * just the newest queued task apply. The applyingField flag keeps text and slider changes made by
 * code from being applied back, and a right-click menu on each row switches that row's automation.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.AbstractAction;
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
 * Editor panel for an AuralExciter: frequency (field in Hz, logarithmic slider where v (0..1000)
 * maps to 20 * 1000^(v/1000) Hz), output gain (field in dB, slider in tenths -200..200), dry and
 * wet mix (fields in percent, sliders in hundredths 0..100).
 */
public class AuralExciterPanel extends JPanel
  implements EffectPanelInterface, ActionListener, FocusListener,
          MouseListener, AncestorListener, ChangeListener, DocumentListener
{

  /**
   * These fields are package-visible because AuralExciterFieldCommitTask reads them and compares
   * the text fields by identity to choose which parameter to set.
   */
  AuralExciter           exciter;
  AudioFormat            format;

  JSlider                frequencySlider;
  JSlider                gainSlider;
  JSlider                dryMixSlider;
  JSlider                wetMixSlider;
  JTextField             frequencyField;
  JTextField             gainField;
  JTextField             dryMixField;
  JTextField             wetMixField;

  private JMenuItem      enableItem;
  private JMenuItem      disableItem;
  private JPopupMenu     popupMenu;
  /**
   * Set by showPopupIfTrigger to the automation of the row the menu opened on, and read by
   * actionPerformed when a menu item fires.
   */
  private Automation     automation;

  /**
   * Counts commits queued by scheduleFieldCommit; only the newest one applies the text.
   */
  int                    pendingCommits;
  /**
   * True while a commit task applies a field value or updateData runs, so the text and slider
   * moves they cause are not applied back.
   */
  boolean                applyingField;
  /**
   * Null until the first ancestorAdded, so edits made before then schedule nothing.
   */
  private ScheduledExecutorService executor;

  /**
   * updateData runs before the ancestor listener is added, while executor is still null, so the
   * initial texts it sets schedule no commit.
   */
  public AuralExciterPanel( AuralExciter exciter, AudioFormat format )
  {

    JPanel              panel       = new JPanel();
    GridBagLayout       gbl         = new GridBagLayout();
    GridBagConstraints  gbc         = new GridBagConstraints();

    this.exciter = exciter;
    this.format = format;
    panel.setLayout( gbl );

    Hashtable<Integer, SliderLabel> frequencyLabels = new Hashtable<Integer, SliderLabel>();
    frequencyLabels.put( 0, new SliderLabel( "20" ) );
    frequencyLabels.put( 200, new SliderLabel( "80" ) );
    frequencyLabels.put( 400, new SliderLabel( "330" ) );
    frequencyLabels.put( 600, new SliderLabel( "1.3k" ) );
    frequencyLabels.put( 800, new SliderLabel( "5.0k" ) );
    frequencyLabels.put( 1000, new SliderLabel( "20k" ) );
    frequencyField = new JTextField( 6 );
    // The starting positions given to the sliders are overwritten by the updateData call at the
    // end of the constructor.
    frequencySlider = new JSlider( JSlider.HORIZONTAL, 0, 1000, 0 );
    frequencySlider.setLabelTable( frequencyLabels );
    addRow( panel, gbl, gbc, 0, exciter.getAutomation( AuralExciter.AUTOMATION_FREQUENCY ).getTitle(),
        frequencyField, frequencySlider );

    Hashtable<Integer, SliderLabel> gainLabels = new Hashtable<Integer, SliderLabel>();
    gainLabels.put( -200, new SliderLabel( "-20" ) );
    gainLabels.put( -100, new SliderLabel( "-10" ) );
    gainLabels.put( 0, new SliderLabel( "0" ) );
    gainLabels.put( 100, new SliderLabel( "10" ) );
    gainLabels.put( 200, new SliderLabel( "20" ) );
    gainField = new JTextField( 6 );
    gainSlider = new JSlider( JSlider.HORIZONTAL, -200, 200, 0 );
    gainSlider.setLabelTable( gainLabels );
    addRow( panel, gbl, gbc, 1, exciter.getAutomation( AuralExciter.AUTOMATION_OUTPUTGAIN ).getTitle(),
        gainField, gainSlider );

    Hashtable<Integer, SliderLabel> mixLabels = new Hashtable<Integer, SliderLabel>();
    mixLabels.put( 0, new SliderLabel( "0" ) );
    mixLabels.put( 25, new SliderLabel( "25" ) );
    mixLabels.put( 50, new SliderLabel( "50" ) );
    mixLabels.put( 75, new SliderLabel( "75" ) );
    mixLabels.put( 100, new SliderLabel( "100" ) );
    dryMixField = new JTextField( 6 );
    dryMixSlider = new JSlider( JSlider.HORIZONTAL, 0, 100, 100 );
    dryMixSlider.setLabelTable( mixLabels );
    addRow( panel, gbl, gbc, 2, exciter.getAutomation( AuralExciter.AUTOMATION_DRYMIX ).getTitle(),
        dryMixField, dryMixSlider );

    wetMixField = new JTextField( 6 );
    wetMixSlider = new JSlider( JSlider.HORIZONTAL, 0, 100, 100 );
    wetMixSlider.setLabelTable( mixLabels );
    addRow( panel, gbl, gbc, 3, exciter.getAutomation( AuralExciter.AUTOMATION_WETMIX ).getTitle(),
        wetMixField, wetMixSlider );

    // The rows go into an inner panel, and the outer layout anchors that panel at the top left and
    // stretches it only across.
    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    this.setLayout( gbl );
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( panel, gbc );
    this.add( panel );

    // Popup menu for the automation of the row it is opened on.
    popupMenu = new JPopupMenu();
    enableItem = popupMenu.add( exciter.languageObject.get( "enableAutomation" ) );
    enableItem.addActionListener( this );
    disableItem = popupMenu.add( exciter.languageObject.get( "disableAutomation" ) );
    disableItem.addActionListener( this );
    automation = null;

    // Up/Down step finely and Page Up/Page Down coarsely, on the slider the action reads and on
    // the field of the same value.
    AbstractAction[] frequencyActions = { new AuralExciterFrequencyUpAction( this ),
        new FrequencyDecrementAction( this ), new ExciterFrequencyUpAction( this ),
        new AuralExciterFrequencyLargeDecrementAction( this ) };
    bindKeys( frequencyField, "frequency", frequencyActions );
    bindKeys( frequencySlider, "frequency", frequencyActions );
    AbstractAction[] gainActions = { new ExciterOutputGainUpAction( this ),
        new AuralExciterDecrementAction( this ), new AuralExciterIncreaseAction( this ),
        new ExciterOutputGainCoarseDownAction( this ) };
    bindKeys( gainField, "outputGain", gainActions );
    bindKeys( gainSlider, "outputGain", gainActions );
    AbstractAction[] dryMixActions = { new DryMixStepAction( this ),
        new AuralExciterDryMixDown( this ), new ExciterDryMixPageUpAction( this ),
        new AuralExciterDryMixDown2( this ) };
    bindKeys( dryMixField, "dryMix", dryMixActions );
    bindKeys( dryMixSlider, "dryMix", dryMixActions );
    AbstractAction[] wetMixActions = { new WetMixUpAction2( this ),
        new AuralExciterWetMixDecrementAction( this ), new AuralExciterWetMixUp( this ),
        new AuralExciterWetMixDecrementAction2( this ) };
    bindKeys( wetMixField, "wetMix", wetMixActions );
    bindKeys( wetMixSlider, "wetMix", wetMixActions );

    applyingField = false;
    pendingCommits = 0;
    executor = null;
    // With the panel as a focus cycle root, Tab moves only among the eight controls in
    // FocusPolicy's order.
    setFocusTraversalPolicy( new FocusPolicy() );
    setFocusCycleRoot( true );

    updateData();

    this.addAncestorListener( this );
  } // end constructor AuralExciterPanel()

  /**
   * Adds a label, an optional control and an optional slider as one grid row, and registers the
   * listeners.
   */
  private void addRow( JPanel panel, GridBagLayout gbl, GridBagConstraints gbc, int row,
                       String text, JComponent control, JSlider slider )
  {
    JLabel label = new JLabel( text );
    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbc.insets.left = 0;
    // The first row gets no gap above it, and every later row gets 5 pixels.
    gbc.insets.top = row == 0 ? 0 : 5;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( label, gbc );
    panel.add( label );

    if ( control != null )
    {
      control.addFocusListener( this );
      if ( control instanceof JTextField )
      {
        ( (JTextField) control ).addActionListener( this );
        ( (JTextField) control ).getDocument().addDocumentListener( this );
        // Only text fields get the action, document and mouse listeners, so Enter, typing and the
        // popup menu work on the fields; sliders get their listeners below.
        control.addMouseListener( this );
      }
      gbc.gridx = 1;
      gbc.insets.left = 5;
      gbl.setConstraints( control, gbc );
      panel.add( control );
    }

    if ( slider != null )
    {
      // Ticks split each range into quarters: 250 positions for frequency, 100 tenths of a dB for
      // gain (ticks at -20, -10, 0, 10 and 20 dB), and 25 for the mix sliders.
      slider.setMajorTickSpacing( ( slider.getMaximum() - slider.getMinimum() ) / 4 );
      slider.setPaintTicks( true );
      slider.setPaintLabels( true );
      slider.addChangeListener( this );
      slider.addFocusListener( this );
      slider.addMouseListener( this );
      gbc.gridx = 2;
      gbc.weightx = 1;
      gbc.insets.left = 5;
      gbl.setConstraints( slider, gbc );
      panel.add( slider );
    }
  }

  /**
   * Binds Up, Down, Page Up and Page Down, in that order of the actions, on the component.
   */
  private static void bindKeys( JComponent component, String name, AbstractAction[] actions )
  {
    // Each key is paired with the action at the same index, so the array must hold at least four
    // actions, in the order Up, Down, Page Up, Page Down.
    int[] keys = { KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN };
    String[] suffixes = { "Up", "Down", "PageUp", "PageDown" };
    for ( int i = 0; i < keys.length; i++ )
    {
      // The bindings act only while this component has focus. Field and slider use the same names,
      // such as "frequencyPageUp", each in its own maps.
      component.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( keys[i], 0 ), name + suffixes[i] );
      component.getActionMap().put( name + suffixes[i], actions[i] );
    }
  }

  /**
   * Inverse of the slider mapping, 1000 * log base 1000 of (f / 20). For example, 2000 Hz gives
   * 1000 * 2/3 = 666.7, which rounds to position 667.
   */
  private static int sliderPosition( float frequency )
  {
    return (int) Math.round( 1000.0 * Math.log( frequency / 20.0f ) / Math.log( 1000.0 ) );
  }

  /**
   * Null or a non-AuralExciter is ignored. The controls are not refreshed here.
   */
  public void setEffect( EffectInterface effect )
  {
    if ( effect instanceof AuralExciter )
    {
      this.exciter = (AuralExciter) effect;
    }
  }

  @Override
  public void stateChanged( ChangeEvent ce )
  {
    // Only user moves of a focused slider count; the key actions and updateData set the model
    // themselves. Dragging applies with false, and focusLost applies again with true.
    JSlider slider = (JSlider) ce.getSource();
    // applyingField also covers slider moves made by updateData, including those it makes while a
    // field commit task runs.
    if ( !slider.hasFocus() || applyingField )
    {
      return;
    }
    commitSlider( slider, false );
  }

  /**
   * A slider still at the position of the exciter's value applies that value, so leaving it
   * unmoved keeps a typed value that lies between two positions.
   */
  private void commitSlider( JSlider slider, boolean canUndo )
  {
    if ( slider == frequencySlider )
    {
      // Example: at 1000 Hz the position is round(566.3) = 566. Leaving the slider at 566 keeps
      // 1000 Hz rather than 20 * 1000^0.566, about 998 Hz.
      exciter.setFrequency( slider.getValue() == sliderPosition( exciter.getFrequency() )
          ? exciter.getFrequency() : (float) ( 20 * Math.pow( 1000, slider.getValue() / 1000.0f ) ), canUndo );
      frequencyField.setText( Double.toString( Round.round( exciter.getFrequency(), 1 ) ) );
    }
    else if ( slider == gainSlider )
    {
      // Gain is compared in tenths: 3.14 dB sits at position 31, so an unmoved slider keeps 3.14
      // instead of setting 3.1.
      exciter.setOutputGain( slider.getValue() == Math.round( exciter.getOutputGain() * 10 )
          ? exciter.getOutputGain() : (float) Round.round( slider.getValue() / 10.0f, 1 ), canUndo );
      gainField.setText( Double.toString( Round.round( exciter.getOutputGain(), 1 ) ) );
    }
    else if ( slider == dryMixSlider )
    {
      exciter.setDryMix( slider.getValue() == Math.round( exciter.getDryMix() * 100 )
          ? exciter.getDryMix() : (float) Round.round( slider.getValue() / 100.0f, 2 ), canUndo );
      // The field shows the fraction as a whole percent, so a dry mix of 0.735 is shown as 74.
      dryMixField.setText( Integer.toString( Math.round( exciter.getDryMix() * 100 ) ) );
    }
    else if ( slider == wetMixSlider )
    {
      exciter.setWetMix( slider.getValue() == Math.round( exciter.getWetMix() * 100 )
          ? exciter.getWetMix() : (float) Round.round( slider.getValue() / 100.0f, 2 ), canUndo );
      wetMixField.setText( Integer.toString( Math.round( exciter.getWetMix() * 100 ) ) );
    }
  }

  /**
   * Applies a field's text; text out of range or unparsable is replaced by the model's value.
   */
  private void commitField( JTextField field, boolean canUndo )
  {
    float value;
    try
    {
      value = Float.parseFloat( Round.nonnumber( field.getText() ) );
    }
    catch ( NumberFormatException nfe )
    {
      // Unparsable text is replaced by the current value through updateData.
      updateData();
      return;
    }
    // Fields hold Hz (20 to 20000), dB (-20 to 20) and mix percent (0 to 100, passed on divided by
    // 100). A value outside its range sets nothing and is overwritten with the model's value by
    // the updateData below.
    if ( field == frequencyField && value >= 20 && value <= 20000 )
    {
      exciter.setFrequency( value, canUndo );
    }
    else if ( field == gainField && value >= -20 && value <= 20 )
    {
      exciter.setOutputGain( value, canUndo );
    }
    else if ( field == dryMixField && value >= 0 && value <= 100 )
    {
      exciter.setDryMix( value / 100, canUndo );
    }
    else if ( field == wetMixField && value >= 0 && value <= 100 )
    {
      exciter.setWetMix( value / 100, canUndo );
    }
    // updateData raises applyingField while it rewrites the field, so this rewrite does not queue
    // another delayed commit.
    updateData();
  }

  @Override
  public void focusGained( FocusEvent fe )
  {
  }

  @Override
  public void focusLost( FocusEvent fe )
  {
    Object source = fe.getSource();
    if ( source instanceof JTextField )
    {
      // Leaving a control commits with undo, so an edit ends in one undoable step even after
      // several non-undoable steps from typing, Enter or dragging.
      commitField( (JTextField) source, true );
    }
    else if ( source instanceof JSlider )
    {
      // Tabbing from a field to its slider and on commits the slider as well. The equal-position
      // check in commitSlider keeps a typed value that lies between slider positions.
      commitSlider( (JSlider) source, true );
    }
  }

  @Override
  public void actionPerformed( ActionEvent ae )
  {
    Object source = ae.getSource();
    if ( source == enableItem )
    {
      // automation holds the row chosen when the menu last opened, so the items act only on the
      // row that was clicked.
      automation.setIsActive( true, true );
    }
    else if ( source == disableItem )
    {
      automation.setIsActive( false, true );
    }
    else if ( source instanceof JTextField )
    {
      // Enter applies without undo; focusLost applies the same text again with undo.
      commitField( (JTextField) source, false );
    }
  }

  /**
   * Shows the automation menu of the field's or slider's row on the platform's popup trigger.
   */
  private void showPopupIfTrigger( MouseEvent me )
  {
    // Both mousePressed and mouseReleased call this, because platforms differ in which of the two
    // events is the popup trigger.
    if ( !me.isPopupTrigger() )
    {
      return;
    }
    Object source = me.getSource();
    if ( source == frequencyField || source == frequencySlider )
    {
      automation = exciter.getAutomation( AuralExciter.AUTOMATION_FREQUENCY );
    }
    else if ( source == gainField || source == gainSlider )
    {
      automation = exciter.getAutomation( AuralExciter.AUTOMATION_OUTPUTGAIN );
    }
    else if ( source == dryMixField || source == dryMixSlider )
    {
      automation = exciter.getAutomation( AuralExciter.AUTOMATION_DRYMIX );
    }
    else
    {
      automation = exciter.getAutomation( AuralExciter.AUTOMATION_WETMIX );
    }
    // Only the item that would change the current state is shown.
    enableItem.setVisible( !automation.getIsActive() );
    disableItem.setVisible( automation.getIsActive() );
    popupMenu.show( (Component) source, me.getX(), me.getY() );
  }

  @Override
  public void mouseClicked( MouseEvent me )
  {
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
  public void insertUpdate( DocumentEvent de )
  {
    scheduleFieldCommit( de );
  }

  @Override
  public void removeUpdate( DocumentEvent de )
  {
    scheduleFieldCommit( de );
  }

  @Override
  public void changedUpdate( DocumentEvent de )
  {
  }

  /**
   * Queues an AuralExciterFieldCommitTask 800 ms after a typed edit of a focused field. Text set
   * by code (unfocused field, or while a commit applies) schedules nothing.
   */
  private void scheduleFieldCommit( DocumentEvent de )
  {
    // Text set while applyingField is true, by updateData or by a commit task, and any edit before
    // the panel is first shown, queues nothing.
    if ( applyingField || executor == null )
    {
      return;
    }
    for ( JTextField field : new JTextField[] { frequencyField, gainField, dryMixField, wetMixField } )
    {
      // hasFocus separates typed edits from text that code sets on an unfocused field.
      if ( de.getDocument() == field.getDocument() && field.hasFocus() )
      {
        // Each keystroke queues one task. Typing "440" within 800 ms gives a count of 3: the first
        // two tasks only decrement it to 2 and then 1, and the third parses "440" and applies it.
        pendingCommits++;
        executor.schedule( new AuralExciterFieldCommitTask( this, field ), 800, TimeUnit.MILLISECONDS );
      }
    }
  }

  @Override
  public void ancestorAdded( AncestorEvent ae )
  {
    pendingCommits = 0;
    // A pool of one thread runs the queued tasks one at a time. Each time the panel is added, it
    // gets a new pool and the count restarts at zero.
    executor = Executors.newScheduledThreadPool( 1 );
  }

  @Override
  public void ancestorRemoved( AncestorEvent ae )
  {
    // After shutdown the pool accepts no new tasks; the next ancestorAdded replaces it.
    executor.shutdown();
  }

  @Override
  public void ancestorMoved( AncestorEvent ae )
  {
  }

  /**
   * Runs updateData on the event thread and waits for it; called by the commit task from its
   * own thread.
   */
  void refresh()
  {
    try
    {
      // The commit task calls this from the pool thread; invokeAndWait runs updateData on the
      // event thread and blocks the pool thread until it has finished.
      SwingUtilities.invokeAndWait( this::updateData );
    }
    catch ( InterruptedException | InvocationTargetException e )
    {
      // Either failure leaves the controls as they were and marks the calling thread as
      // interrupted.
      Thread.currentThread().interrupt();
    }
  }

  public void updateData()
  {
    // The previous flag is restored at the end, so a call made while a commit task holds the flag
    // true leaves it true for the task to clear.
    boolean applying = applyingField;
    applyingField = true;
    // Setting the slider fires stateChanged, and setting the text fires the document listener; the
    // raised flag makes both return without applying anything.
    frequencySlider.setValue( sliderPosition( exciter.getFrequency() ) );
    frequencyField.setText( Double.toString( Round.round( exciter.getFrequency(), 1 ) ) );
    // Gain goes to the slider in tenths: 3.14 dB becomes position 31.
    gainSlider.setValue( Math.round( exciter.getOutputGain() * 10 ) );
    gainField.setText( Double.toString( Round.round( exciter.getOutputGain(), 1 ) ) );
    dryMixSlider.setValue( Math.round( exciter.getDryMix() * 100 ) );
    dryMixField.setText( Integer.toString( Math.round( exciter.getDryMix() * 100 ) ) );
    wetMixSlider.setValue( Math.round( exciter.getWetMix() * 100 ) );
    wetMixField.setText( Integer.toString( Math.round( exciter.getWetMix() * 100 ) ) );
    applyingField = applying;
  } // end method updateData()

  public void enableControls( boolean enable )
  {
    frequencySlider.setEnabled( enable );
    frequencyField.setEnabled( enable );
    gainSlider.setEnabled( enable );
    gainField.setEnabled( enable );
    dryMixSlider.setEnabled( enable );
    dryMixField.setEnabled( enable );
    wetMixSlider.setEnabled( enable );
    wetMixField.setEnabled( enable );
  } // end method enableControls()

  /**
   * Tab order: each field followed by its slider, cycling round.
   */
  private final class FocusPolicy extends ContainerOrderFocusTraversalPolicy
  {
    /**
     * The array is rebuilt on each call from the panel's current controls.
     */
    private Component[] order()
    {
      return new Component[] { frequencyField, frequencySlider, gainField, gainSlider,
          dryMixField, dryMixSlider, wetMixField, wetMixSlider };
    }

    private int indexOf( Component component )
    {
      Component[] order = order();
      for ( int i = 0; i < order.length; i++ )
      {
        if ( order[i] == component )
        {
          return i;
        }
      }
      return -1;
    }

    @Override
    public Component getComponentAfter( Container container, Component component )
    {
      Component[] order = order();
      // A component outside the order has index -1 and so moves to index 0, the frequency field.
      // The wet mix slider at index 7 wraps to index 0 as well.
      return order[( indexOf( component ) + 1 ) % order.length];
    }

    @Override
    public Component getComponentBefore( Container container, Component component )
    {
      Component[] order = order();
      int i = indexOf( component );
      // From the frequency field (index 0) or from any component outside the order, focus moves
      // back to the wet mix slider at index 7.
      return order[( i <= 0 ? order.length : i ) - 1];
    }

    @Override
    public Component getFirstComponent( Container container )
    {
      return frequencyField;
    }

    @Override
    public Component getLastComponent( Container container )
    {
      return wetMixSlider;
    }

    @Override
    public Component getDefaultComponent( Container container )
    {
      return frequencyField;
    }
  }

} // end class AuralExciterPanel
