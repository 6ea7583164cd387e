/*
 * Edits a ShelvingFilter through two combos and three text field and slider pairs, writing each
 * change straight into the filter and redrawing the response graph. A field or slider value
 * reaches the filter in one of four ways: a focused slider being dragged, Enter in a field, focus
 * leaving a field or slider, or a task delayed 800 ms and queued while typing. Key bindings add
 * step actions on each field. updateData goes the other way, copying the filter into every control
 * while applyingField is true, so the events those writes fire change nothing. The delay executor
 * exists only from ancestorAdded on, and the popup menu switches the automation of the control it
 * opened on.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.debug.ObfuscatedString;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.AbstractAction;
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
 * Editor panel for a ShelvingFilter: type and slope combos, low frequency, high frequency and gain
 * fields with their sliders, above a response graph. Frequency slider position v (0..1000) maps
 * to 20 * 1000^(v/1000) Hz; the gain slider holds tenths of a dB.
 */
public class ShelvingFilterPanel extends JPanel
  implements EffectPanelInterface, ActionListener, FocusListener,
          MouseListener, AncestorListener, ChangeListener, DocumentListener
{

  /**
   * The filter that every control reads and writes; setEffect can replace it without refreshing
   * the controls.
   */
  ShelvingFilter         filter;
  AudioFormat            audio;

  JComboBox<String>      typeCombo;
  JComboBox<String>      slopeCombo;
  JSlider                lowFrequencySlider;
  JSlider                highFrequencySlider;
  JSlider                gainSlider;
  JTextField             lowFrequencyField;
  JTextField             highFrequencyField;
  JTextField             gainField;
  /**
   * Draws the response graph; it is repainted after each change made through the combos, fields or
   * sliders.
   */
  FilterResponsePanel    responsePanel;
  ShelvingFilterGraph    graph;

  /**
   * Left edge of the plot, written by FilterResponsePanel on each paint and read by the graph.
   */
  int                    labelWidth;

  private JMenuItem      enableItem;
  private JMenuItem      disableItem;
  private JPopupMenu     popupMenu;
  /**
   * Set by showPopupIfTrigger just before the menu shows, so the menu items always act on the
   * automation of the control the menu was opened on.
   */
  private Automation     automation;

  /**
   * Counts commits queued by scheduleFieldCommit; only the newest one applies the text.
   */
  int                    pendingCommits;
  /**
   * True while a commit task applies a field value, so the text it writes schedules nothing.
   */
  boolean                applyingField;
  /**
   * Null until the first ancestorAdded, so edits made before then schedule nothing.
   */
  private ScheduledExecutorService executor;

  /**
   * Builds the rows on an inner panel and stacks that over the response panel. It then binds the
   * step keys and fills the controls from the filter. The executor stays null until ancestorAdded.
   */
  public ShelvingFilterPanel( ShelvingFilter filter, AudioFormat audio )
  {

    // Holds the five label and control rows; the outer layout places it as a single cell.
    JPanel              panel       = new JPanel();
    GridBagLayout       gbl         = new GridBagLayout();
    GridBagConstraints  gbc         = new GridBagConstraints();

    this.filter = filter;
    this.audio = audio;
    panel.setLayout( gbl );

    // Type: 0 low shelf, 1 high shelf, 2 band, 3 band reciprocal.
    typeCombo = new JComboBox<String>( new String[] {
        filter.languageObject.get( "lowShelf" ), filter.languageObject.get( "highShelf" ),
        filter.languageObject.get( "band" ), filter.languageObject.get( "bandReciprocal" ) } );
    typeCombo.addActionListener( this );
    addRow( panel, gbl, gbc, 0, filter.languageObject.get( new ObfuscatedString( new long[] {
        1578297008357523258L, -2696882644952005541L, 3048098580549655196L } ).toString() ), typeCombo, null );

    // Item index i stands for slope 2 + 2i.
    slopeCombo = new JComboBox<String>( new String[] { "2", "4", "6", "8" } );
    slopeCombo.addActionListener( this );
    addRow( panel, gbl, gbc, 1, filter.languageObject.get( new ObfuscatedString( new long[] {
        1897256642943541175L, 2737121094775027779L, 1021480931725239839L,
        -2146088196985605940L } ).toString() ), slopeCombo, null );

    // One label table serves both frequency sliders. Under sliderFrequency, positions 0 and 1000
    // are 20 Hz and 20 kHz, with text labels every 200 positions.
    Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
    labels.put( 0, new SliderLabel( "20" ) );
    labels.put( 200, new SliderLabel( "80" ) );
    labels.put( 400, new SliderLabel( "330" ) );
    labels.put( 600, new SliderLabel( "1.3k" ) );
    labels.put( 800, new SliderLabel( "5.0k" ) );
    labels.put( 1000, new SliderLabel( "20k" ) );

    lowFrequencyField = new JTextField( 6 );
    // Positions 0..1000 on the log scale of sliderPosition; the initial 0 is replaced by
    // updateData at the end of the constructor.
    lowFrequencySlider = new JSlider( JSlider.HORIZONTAL, 0, 1000, 0 );
    lowFrequencySlider.setLabelTable( labels );
    addRow( panel, gbl, gbc, 2, filter.getAutomation( 0 ).getTitle(), lowFrequencyField, lowFrequencySlider );

    highFrequencyField = new JTextField( 6 );
    highFrequencySlider = new JSlider( JSlider.HORIZONTAL, 0, 1000, 0 );
    highFrequencySlider.setLabelTable( labels );
    addRow( panel, gbl, gbc, 3, filter.getAutomation( 1 ).getTitle(), highFrequencyField, highFrequencySlider );

    Hashtable<Integer, SliderLabel> gainLabels = new Hashtable<Integer, SliderLabel>();
    gainLabels.put( -100, new SliderLabel( "-10" ) );
    gainLabels.put( -50, new SliderLabel( "-5" ) );
    gainLabels.put( 0, new SliderLabel( "0" ) );
    gainLabels.put( 50, new SliderLabel( "5" ) );
    gainLabels.put( 100, new SliderLabel( "10" ) );
    gainField = new JTextField( 6 );
    // Tenths of a dB: -100..100 covers the -10..10 dB that commitField accepts, so position 35
    // stands for 3.5 dB.
    gainSlider = new JSlider( JSlider.HORIZONTAL, -100, 100, 0 );
    gainSlider.setLabelTable( gainLabels );
    addRow( panel, gbl, gbc, 4, filter.getAutomation( 2 ).getTitle(), gainField, gainSlider );

    // Fresh layout and constraints for the outer panel, so the insets and weights that addRow left
    // in the old gbc don't carry over.
    gbl = new GridBagLayout();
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

    // Creates graph as well and stores it on this panel.
    responsePanel = new FilterResponsePanel( this, filter );
    responsePanel.setPreferredSize( new Dimension( 100, 120 ) );
    gbc.gridy = 1;
    // A weight of 2 against the row panel's 1 gives the graph two thirds of any spare height, for
    // example 60 of 90 extra pixels.
    gbc.weighty = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets.top = 5;
    gbl.setConstraints( responsePanel, gbc );
    this.add( responsePanel );

    // Popup menu for the automation of the control it is opened on.
    popupMenu = new JPopupMenu();
    enableItem = popupMenu.add( filter.languageObject.get( "enableAutomation" ) );
    enableItem.addActionListener( this );
    disableItem = popupMenu.add( filter.languageObject.get( "disableAutomation" ) );
    disableItem.addActionListener( this );
    automation = null;

    // Up/Down step finely and Page Up/Page Down coarsely, on the field of the value they change.
    bindKeys( lowFrequencyField, "lowFrequency", new ShelvingFilterFrequencyUpAction( this ),
        new DecrementShelfFrequencyAction( this ), new ShelvingFilterFrequencyUp50Action( this ),
        new ShelvingFilterFrequencyDown50Action( this ) );
    bindKeys( highFrequencyField, "highFrequency", new ShelvingFilterQUpAction( this ),
        new ShelvingFilterQDownAction( this ), new ShelvingFilterQUp50Action( this ),
        new ShelvingFilterQDown50Action( this ) );
    bindKeys( gainField, "gain", new IncrementShelfGainAction( this ),
        new ShelvingFilterGainDownAction( this ), new ShelvingFilterGainUp10Action( this ),
        new ShelvingFilterGainDown10Action( this ) );

    // With executor still null, scheduleFieldCommit ignores every document edit until
    // ancestorAdded runs.
    applyingField = false;
    pendingCommits = 0;
    executor = null;
    // As focus cycle root, the panel keeps Tab inside itself, in the order that FocusPolicy gives.
    setFocusTraversalPolicy( new FocusPolicy() );
    setFocusCycleRoot( true );

    // Fills every control from the filter; the slider and combo events this fires are muted by
    // applyingField.
    updateData();

    this.addAncestorListener( this );
  } // end constructor ShelvingFilterPanel()

  /**
   * Adds a label, a control and an optional slider as one grid row, and registers the listeners.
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
    // Row 0 gets no top gap and later rows get 5 px, so the first row sits flush with the top of
    // the panel.
    gbc.insets.top = row == 0 ? 0 : 5;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // One gbc can serve every cell because setConstraints stores a copy, so changing gridx or
    // weightx afterwards leaves placed components as they are.
    gbl.setConstraints( label, gbc );
    panel.add( label );

    // Every control gets the focus listener, but focusLost acts only on text fields and sliders,
    // so for the combos it does nothing.
    control.addFocusListener( this );
    // Only text fields get Enter commits, delayed commits driven by document edits, and the popup
    // menu.
    if ( control instanceof JTextField )
    {
      ( (JTextField) control ).addActionListener( this );
      ( (JTextField) control ).getDocument().addDocumentListener( this );
      control.addMouseListener( this );
    }
    gbc.gridx = 1;
    gbc.insets.left = 5;
    gbl.setConstraints( control, gbc );
    panel.add( control );

    if ( slider != null )
    {
      // Ticks fall every quarter of the range: every 250 positions on a frequency slider and every
      // 50 tenths (5 dB) on the gain slider.
      slider.setMajorTickSpacing( ( slider.getMaximum() - slider.getMinimum() ) / 4 );
      slider.setPaintTicks( true );
      slider.setPaintLabels( true );
      slider.addChangeListener( this );
      slider.addFocusListener( this );
      slider.addMouseListener( this );
      gbc.gridx = 2;
      gbc.weightx = 1;
      gbl.setConstraints( slider, gbc );
      panel.add( slider );
    }
  }

  /**
   * Maps Up, Down, Page Up and Page Down, while the field has focus, to the four actions. The
   * action names are built from the prefix, for example "gainPageUp".
   */
  private static void bindKeys( JTextField field, String name, AbstractAction up,
                                AbstractAction down, AbstractAction pageUp, AbstractAction pageDown )
  {
    field.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ), name + "Up" );
    field.getActionMap().put( name + "Up", up );
    field.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ), name + "Down" );
    field.getActionMap().put( name + "Down", down );
    field.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ), name + "PageUp" );
    field.getActionMap().put( name + "PageUp", pageUp );
    field.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ), name + "PageDown" );
    field.getActionMap().put( name + "PageDown", pageDown );
  }

  /**
   * Inverse of sliderFrequency, truncated toward zero by the cast. For example, 20 Hz gives 0, 20
   * kHz gives 1000, and 200 Hz gives 333.33, cut to 333.
   */
  private static int sliderPosition( float frequency )
  {
    return (int) ( 1000.0 * Math.log( frequency / 20.0f ) / Math.log( 1000.0 ) );
  }

  /**
   * Maps position v to 20 * 1000^(v/1000) Hz; for example, 500 gives about 632.5 Hz.
   */
  private static float sliderFrequency( JSlider slider )
  {
    return (float) ( 20.0 * Math.pow( 1000.0, slider.getValue() / 1000.0f ) );
  }

  /**
   * Null or a non-ShelvingFilter is ignored. The controls are not refreshed here.
   */
  public void setEffect( EffectInterface effect )
  {
    if ( effect instanceof ShelvingFilter )
    {
      this.filter = (ShelvingFilter) effect;
    }
  }

  @Override
  public void stateChanged( ChangeEvent ce )
  {
    // Only user moves of a focused slider count; the key actions and updateData set the model
    // themselves. Dragging applies with false, and focusLost applies again with true.
    JSlider slider = (JSlider) ce.getSource();
    if ( !slider.hasFocus() || applyingField )
    {
      return;
    }
    commitSlider( slider, false );
  }

  /**
   * A slider still at the position of the filter's value applies that value, so leaving it
   * unmoved keeps a typed value that lies between two positions.
   */
  private void commitSlider( JSlider slider, boolean createUndoEvent )
  {
    if ( slider == lowFrequencySlider )
    {
      // A low frequency of 200 Hz puts the slider at 333, which maps back to about 199.5 Hz. With
      // the slider still at 333, the 200 is reapplied instead.
      filter.setLowFrequency( slider.getValue() == sliderPosition( filter.lowFrequency )
          ? filter.lowFrequency : sliderFrequency( slider ), createUndoEvent );
      // The field is rewritten from filter.lowFrequency after the setter, rounded to one decimal,
      // so it shows what the filter holds rather than the slider position.
      lowFrequencyField.setText( Double.toString( Round.round( filter.lowFrequency, 1 ) ) );
    }
    else if ( slider == highFrequencySlider )
    {
      filter.setHighFrequency( slider.getValue() == sliderPosition( filter.highFrequency )
          ? filter.highFrequency : sliderFrequency( slider ), createUndoEvent );
      highFrequencyField.setText( Double.toString( Round.round( filter.highFrequency, 1 ) ) );
    }
    else if ( slider == gainSlider )
    {
      // Gain is compared in tenths. A gain of 3.47 rounds to 35, so a slider left at 35 keeps 3.47
      // instead of setting 3.5.
      filter.setGain( slider.getValue() == Math.round( filter.gain * 10 )
          ? filter.gain : slider.getValue() / 10.0f, createUndoEvent );
      gainField.setText( Double.toString( Round.round( filter.gain, 1 ) ) );
    }
    responsePanel.repaint();
  }

  /**
   * Applies a field's text; text out of range or unparsable is replaced by the model's value.
   */
  private void commitField( JTextField field, boolean createUndoEvent )
  {
    float value;
    try
    {
      value = Float.parseFloat( Round.nonnumber( field.getText() ) );
    }
    catch ( NumberFormatException nfe )
    {
      // Unparsable text leaves the filter as it is; updateData writes the model's values back into
      // every control.
      updateData();
      return;
    }
    // The bounds are inclusive, so 20 and 20000 Hz are accepted. A value such as 25000 falls
    // through every branch and is overwritten with the old value by updateData.
    if ( field == lowFrequencyField && value >= 20 && value <= 20000 )
    {
      filter.setLowFrequency( value, createUndoEvent );
    }
    else if ( field == highFrequencyField && value >= 20 && value <= 20000 )
    {
      filter.setHighFrequency( value, createUndoEvent );
    }
    else if ( field == gainField && value >= -10 && value <= 10 )
    {
      filter.setGain( value, createUndoEvent );
    }
    // Runs for accepted and rejected values alike, so the field always ends up showing the
    // filter's value rounded to one decimal.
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
      // Leaving a field or slider commits with createUndoEvent true, whereas Enter and dragging
      // pass false.
      commitField( (JTextField) source, true );
    }
    else if ( source instanceof JSlider )
    {
      commitSlider( (JSlider) source, true );
    }
  }

  @Override
  public void actionPerformed( ActionEvent ae )
  {
    Object source = ae.getSource();
    // Guarded by applyingField because updateData's setSelectedIndex can fire this action event as
    // well.
    if ( source == typeCombo && !applyingField )
    {
      filter.setType( typeCombo.getSelectedIndex(), true );
      responsePanel.repaint();
    }
    else if ( source == slopeCombo && !applyingField )
    {
      // Index i gives slope 2 + 2i, so index 3 gives 8; updateData maps back with (slope - 2) / 2.
      filter.setSlope( 2 + ( slopeCombo.getSelectedIndex() << 1 ), true );
      responsePanel.repaint();
    }
    else if ( source == enableItem )
    {
      automation.setIsActive( true, true );
    }
    else if ( source == disableItem )
    {
      automation.setIsActive( false, true );
    }
    else if ( source instanceof JTextField )
    {
      // Enter in a field commits at once, without waiting for the delayed task.
      commitField( (JTextField) source, false );
    }
  }

  /**
   * Shows the automation menu of the field or slider on the platform's popup trigger.
   */
  private void showPopupIfTrigger( MouseEvent me )
  {
    // Checked on both press and release, since platforms differ in which of the two is the popup
    // trigger.
    if ( !me.isPopupTrigger() )
    {
      return;
    }
    Object source = me.getSource();
    if ( source == lowFrequencyField || source == lowFrequencySlider )
    {
      automation = filter.getAutomation( 0 );
    }
    else if ( source == highFrequencyField || source == highFrequencySlider )
    {
      automation = filter.getAutomation( 1 );
    }
    else
    {
      // Only the gain field and the gain slider reach this branch, because addRow gives the combos
      // no mouse listener.
      automation = filter.getAutomation( 2 );
    }
    // Exactly one item is visible: the one that flips the current state.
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
   * Queues a ShelvingFilterFieldUpdateTask 800 ms after a typed edit of a focused field. Text set
   * by code (unfocused field, or while a commit applies) schedules nothing.
   */
  private void scheduleFieldCommit( DocumentEvent de )
  {
    if ( applyingField || executor == null )
    {
      return;
    }
    for ( JTextField field : new JTextField[] { lowFrequencyField, highFrequencyField, gainField } )
    {
      if ( de.getDocument() == field.getDocument() && field.hasFocus() )
      {
        pendingCommits++;
        // The executor has a single thread, so queued commits run one after another and never at
        // the same time.
        executor.schedule( new ShelvingFilterFieldUpdateTask( this, field ), 800, TimeUnit.MILLISECONDS );
      }
    }
  }

  @Override
  public void ancestorAdded( AncestorEvent ae )
  {
    // Restarts at zero together with the new executor each time the panel is added under an
    // ancestor.
    pendingCommits = 0;
    executor = Executors.newScheduledThreadPool( 1 );
  }

  @Override
  public void ancestorRemoved( AncestorEvent ae )
  {
    // shutdown refuses new tasks but, under the executor's default policy, still runs delayed
    // commits that are already queued.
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
      // Blocks the task thread until updateData has run on the event thread.
      SwingUtilities.invokeAndWait( new ShelvingFilterRepaintTask( this ) );
    }
    catch ( InterruptedException | InvocationTargetException e )
    {
      // Either failure sets the interrupt flag again and returns without rethrowing.
      Thread.currentThread().interrupt();
    }
  }

  public void updateData()
  {
    // Saves the flag and restores it afterwards, so a caller that has already set applyingField
    // keeps it set.
    boolean applying = applyingField;
    applyingField = true;
    typeCombo.setSelectedIndex( filter.type );
    slopeCombo.setSelectedIndex( ( filter.slope - 2 ) / 2 );
    // Each slider is set before its field. The stateChanged this fires is muted by applyingField,
    // so the rounded slider position writes nothing back to the filter.
    lowFrequencySlider.setValue( sliderPosition( filter.lowFrequency ) );
    lowFrequencyField.setText( Double.toString( Round.round( filter.lowFrequency, 1 ) ) );
    highFrequencySlider.setValue( sliderPosition( filter.highFrequency ) );
    highFrequencyField.setText( Double.toString( Round.round( filter.highFrequency, 1 ) ) );
    gainSlider.setValue( Math.round( filter.gain * 10 ) );
    gainField.setText( Double.toString( Round.round( filter.gain, 1 ) ) );
    applyingField = applying;
    responsePanel.repaint();
  } // end method updateData()

  /**
   * Toggles all eight controls; the response panel stays as it is.
   */
  public void enableControls( boolean enable )
  {
    typeCombo.setEnabled( enable );
    slopeCombo.setEnabled( enable );
    lowFrequencySlider.setEnabled( enable );
    lowFrequencyField.setEnabled( enable );
    highFrequencySlider.setEnabled( enable );
    highFrequencyField.setEnabled( enable );
    gainSlider.setEnabled( enable );
    gainField.setEnabled( enable );
  } // end method enableControls()

  /**
   * Tab order: type, slope, then each field followed by its slider, cycling round.
   */
  private final class FocusPolicy extends ContainerOrderFocusTraversalPolicy
  {
    /**
     * Built fresh on every call from the current controls, in tab order.
     */
    private Component[] order()
    {
      return new Component[] { typeCombo, slopeCombo, lowFrequencyField, lowFrequencySlider,
          highFrequencyField, highFrequencySlider, gainField, gainSlider };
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
      // Returns -1 for a component outside the order, which both neighbour methods map onto an end
      // of the cycle.
      return -1;
    }

    @Override
    public Component getComponentAfter( Container container, Component component )
    {
      Component[] order = order();
      // After gainSlider (index 7) comes index 0, typeCombo; an unlisted component gives -1 + 1 =
      // 0 as well.
      return order[( indexOf( component ) + 1 ) % order.length];
    }

    @Override
    public Component getComponentBefore( Container container, Component component )
    {
      Component[] order = order();
      int i = indexOf( component );
      // Before typeCombo, or before an unlisted component, comes the last entry, gainSlider;
      // otherwise the result is at index i - 1.
      return order[( i <= 0 ? order.length : i ) - 1];
    }

    @Override
    public Component getFirstComponent( Container container )
    {
      return typeCombo;
    }

    @Override
    public Component getLastComponent( Container container )
    {
      return gainSlider;
    }

    @Override
    public Component getDefaultComponent( Container container )
    {
      return typeCombo;
    }
  }

} // end class ShelvingFilterPanel
