/*
 * Edits the selected band of a DynamicEqualizer and its base gain through seven field and slider
 * pairs, with a graph of the response below. Values from slider moves, Enter, focus loss and
 * delayed commits of typed text pass through setValue into the band or the equalizer. They return
 * to the controls through updateData and updateFields, with the updating flag marking writes made
 * by code. The panel listens to the equalizer and repaints the graph from a timer while it plays.
 * The executor, the timer and the listener registration follow the panel being shown and hidden.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.AbstractAction;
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
 * Editor panel for a DynamicEqualizer: frequency, second frequency (band width), threshold, gain,
 * attack and release of the selected band and the base gain, each as a field and a slider, above
 * the response graph. Frequency sliders map position v (0..1000) to 20 * 1000^(v/1000) Hz;
 * threshold and gain sliders hold tenths of a dB, attack and release milliseconds, base gain
 * percent.
 */
public class DynamicEqualizerPanel extends JPanel
  implements EffectPanelInterface, EqualizerListener, ActionListener, FocusListener,
          AncestorListener, ChangeListener, DocumentListener
{

  /**
   * Replaced by setEffect, which moves the listener registration along with it.
   */
  DynamicEqualizer       equalizer;
  AudioFormat            audioSource;

  /**
   * The label of the first row; the labels of the other rows are not kept.
   */
  JLabel                 frequencyLabel;
  JTextField             frequencyField;
  JTextField             secondFrequencyField;
  JTextField             thresholdField;
  JTextField             gainField;
  JTextField             attackField;
  JTextField             releaseField;
  JTextField             baseGainField;
  JSlider                frequencySlider;
  JSlider                bandwidthSlider;
  JSlider                thresholdSlider;
  JSlider                gainSlider;
  JSlider                attackSlider;
  JSlider                releaseSlider;
  JSlider                baseGainSlider;

  EqualizerGraphPanel    display;
  /**
   * Assigned by the graph, which it fills.
   */
  CursorReadout2         cursorReadout;
  /**
   * Left edge of the plot, written by the graph on each paint and read by the readout.
   */
  int                    leftMargin;

  /**
   * Counts commits queued from typed text; only the newest one applies it.
   */
  int                    updateDepth;
  /**
   * True while a commit task applies a value, so the text it writes schedules nothing.
   */
  boolean                updating;

  /**
   * Index i of fields and sliders is the same parameter in setValue, sliderValue, commitField's
   * bounds, the titles array and the popup's automation mapping.
   */
  private JTextField[]   fields;
  private JSlider[]      sliders;
  private JPopupMenu     popupMenu;
  private JMenuItem      enableItem;
  private JMenuItem      disableItem;
  /**
   * Null until the first popup. It is set there and read by the menu items, which can be reached
   * only through that popup.
   */
  private Automation     automation;
  private ScheduledExecutorService executor;
  /**
   * Runs RepaintTask while the equalizer plays.
   */
  private Timer          timer;

  public DynamicEqualizerPanel( DynamicEqualizer equalizer, AudioFormat audioSource )
  {
    this.equalizer = equalizer;
    this.audioSource = audioSource;

    // Used only for the row titles; setValue fetches the selected band again on each call.
    EqualizerBand band = equalizer.getBand( equalizer.selectedBand );
    // One table is shared by both frequency sliders, with a label every 200 positions of the log
    // scale.
    Hashtable<Integer, SliderLabel> frequencyLabels = new Hashtable<Integer, SliderLabel>();
    frequencyLabels.put( 0, new SliderLabel( "20" ) );
    frequencyLabels.put( 200, new SliderLabel( "80" ) );
    frequencyLabels.put( 400, new SliderLabel( "330" ) );
    frequencyLabels.put( 600, new SliderLabel( "1.3k" ) );
    frequencyLabels.put( 800, new SliderLabel( "5.0k" ) );
    frequencyLabels.put( 1000, new SliderLabel( "20k" ) );

    frequencyField = new JTextField( 6 );
    secondFrequencyField = new JTextField( 6 );
    thresholdField = new JTextField( 6 );
    gainField = new JTextField( 6 );
    attackField = new JTextField( 6 );
    releaseField = new JTextField( 6 );
    baseGainField = new JTextField( 6 );
    frequencySlider = new JSlider( JSlider.HORIZONTAL, 0, 1000, 0 );
    frequencySlider.setLabelTable( frequencyLabels );
    bandwidthSlider = new JSlider( JSlider.HORIZONTAL, 0, 1000, 0 );
    bandwidthSlider.setLabelTable( frequencyLabels );
    thresholdSlider = new JSlider( JSlider.HORIZONTAL, -500, 0, 0 );
    gainSlider = new JSlider( JSlider.HORIZONTAL, -200, 200, 0 );
    attackSlider = new JSlider( JSlider.HORIZONTAL, 0, 100, 0 );
    releaseSlider = new JSlider( JSlider.HORIZONTAL, 0, 500, 0 );
    baseGainSlider = new JSlider( JSlider.HORIZONTAL, 0, 100, 0 );
    // Sliders in tenths of a dB divide their labels by 10; the others show raw units.
    thresholdSlider.setLabelTable( labels( thresholdSlider, 10 ) );
    gainSlider.setLabelTable( labels( gainSlider, 10 ) );
    attackSlider.setLabelTable( labels( attackSlider, 1 ) );
    releaseSlider.setLabelTable( labels( releaseSlider, 1 ) );
    baseGainSlider.setLabelTable( labels( baseGainSlider, 1 ) );
    fields = new JTextField[] { frequencyField, secondFrequencyField, thresholdField, gainField,
        attackField, releaseField, baseGainField };
    sliders = new JSlider[] { frequencySlider, bandwidthSlider, thresholdSlider, gainSlider,
        attackSlider, releaseSlider, baseGainSlider };

    // Row labels are the titles of the automations of the same parameters.
    String[] titles = new String[] { band.getAutomation( 0 ).getTitle(), band.getAutomation( 1 ).getTitle(),
        band.getAutomation( 2 ).getTitle(), band.getAutomation( 5 ).getTitle(),
        band.getAutomation( 3 ).getTitle(), band.getAutomation( 4 ).getTitle(),
        equalizer.language.get( new ObfuscatedString( new long[] { -6745107068137079126L,
            -3785144195356025669L, -4444864269933965105L, 56054645624915334L } ).toString() ) };

    // The rows go into this inner grid, and the outer layout below stacks it above the graph.
    JPanel panel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    panel.setLayout( gbl );
    MouseAdapter popupListener = new MouseAdapter()
    {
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
    };
    for ( int i = 0; i < fields.length; i++ )
    {
      JLabel label = new JLabel( titles[i] );
      if ( i == 0 )
      {
        frequencyLabel = label;
      }
      gbc.gridx = 0;
      gbc.gridy = i;
      gbc.weightx = 0;
      gbc.weighty = 1;
      gbc.insets.left = 0;
      // The first row has no top gap; each later row has 5 pixels above it.
      gbc.insets.top = i == 0 ? 0 : 5;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbl.setConstraints( label, gbc );
      panel.add( label );

      fields[i].addActionListener( this );
      fields[i].addFocusListener( this );
      fields[i].addMouseListener( popupListener );
      fields[i].getDocument().addDocumentListener( this );
      gbc.gridx = 1;
      gbc.insets.left = 5;
      gbl.setConstraints( fields[i], gbc );
      panel.add( fields[i] );

      sliders[i].setPaintTicks( true );
      sliders[i].setPaintLabels( true );
      // Five gaps of the span, the same step labels() uses, so the ticks fall on the labels; for
      // the frequency, 1000 / 5 = 200 matches its table.
      sliders[i].setMajorTickSpacing( ( sliders[i].getMaximum() - sliders[i].getMinimum() ) / 5 );
      sliders[i].addChangeListener( this );
      sliders[i].addFocusListener( this );
      sliders[i].addMouseListener( popupListener );
      gbc.gridx = 2;
      gbc.weightx = 1;
      gbl.setConstraints( sliders[i], gbc );
      panel.add( sliders[i] );
    }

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

    display = new EqualizerGraphPanel( this, equalizer );
    display.setPreferredSize( new Dimension( 100, 120 ) );
    gbc.gridy = 1;
    // A weighty of 2 against the rows' 1 gives the graph two thirds of any extra height.
    gbc.weighty = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets.top = 5;
    gbl.setConstraints( display, gbc );
    this.add( display );

    popupMenu = new JPopupMenu();
    enableItem = popupMenu.add( equalizer.language.get( "enableAutomation" ) );
    enableItem.addActionListener( this );
    disableItem = popupMenu.add( equalizer.language.get( "disableAutomation" ) );
    disableItem.addActionListener( this );
    automation = null;

    // Up/Down step finely and Page Up/Page Down coarsely, on the field of the value they change.
    bindKeys( frequencyField, new DynamicEqualizerFrequencyStepUp( this ), new EqualizerFrequencyDownAction( this ),
        new FrequencyCoarseIncrementAction( this ), new FrequencyCoarseDecrementAction( this ) );
    bindKeys( secondFrequencyField, new BandwidthFineIncrementAction( this ), new BandwidthFineDecrementAction( this ),
        new BandwidthCoarseIncrementAction( this ), new BandwidthCoarseDecrementAction( this ) );
    bindKeys( thresholdField, new EqualizerThresholdUpAction( this ), new DynamicEqualizerThresholdDecrementAction( this ),
        new DynamicEqualizerThresholdCoarseUp( this ), new DynamicEqualizerThresholdCoarseDown( this ) );
    bindKeys( gainField, new DynamicEqualizerGainFineUp( this ), new DynamicEqualizerGainFineDown( this ),
        new DynamicEqualizerBandGainAction( this ), new DynamicEqualizerGainCoarseDown( this ) );
    bindKeys( attackField, new DynamicEqualizerAttackFineUp( this ), new DynamicEqualizerAttackFineDown( this ),
        new DynamicEqualizerAttackCoarseUp( this ), new DynamicEqualizerAttackCoarseDown( this ) );
    bindKeys( releaseField, new DynamicEqualizerReleaseFineUp( this ), new DynamicEqualizerReleaseFineDown( this ),
        new DynamicEqualizerReleaseCoarseUp( this ), new DynamicEqualizerReleaseCoarseDown( this ) );
    bindKeys( baseGainField, new DynamicEqualizerFineUpAction( this ), new DynamicEqualizerFineDownAction( this ),
        new DynamicEqualizerCoarseUpAction( this ), new DynamicEqualizerCoarseDownAction( this ) );

    // There is no executor or timer until ancestorAdded, so the updateData below queues no commit
    // and starts nothing.
    updating = false;
    updateDepth = 0;
    executor = null;
    timer = null;
    setFocusTraversalPolicy( new FocusPolicy() );
    setFocusCycleRoot( true );

    updateData();

    // Registered here and again in ancestorAdded, which removes it first so the panel is never
    // listed twice.
    equalizer.listeners.add( EqualizerListener.class, this );
    this.addAncestorListener( this );
  } // end constructor DynamicEqualizerPanel()

  private static Hashtable<Integer, SliderLabel> labels( JSlider slider, int divisor )
  {
    Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
    // Five equal gaps give six labels. The step is an integer, so the gain's span of 400 gives a
    // step of 80 and labels -20, -12, -4, 4, 12 and 20. A span under five would give a step of
    // zero; every slider here spans at least 100.
    int step = ( slider.getMaximum() - slider.getMinimum() ) / 5;
    for ( int v = slider.getMinimum(); v <= slider.getMaximum(); v += step )
    {
      labels.put( v, new SliderLabel( Integer.toString( v / divisor ) ) );
    }
    return labels;
  }

  /**
   * Binds the keys on the field only; the sliders keep the keys their look and feel gives them.
   */
  private static void bindKeys( JTextField field, AbstractAction up, AbstractAction down,
                                AbstractAction pageUp, AbstractAction pageDown )
  {
    field.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ), "up" );
    field.getActionMap().put( "up", up );
    field.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ), "down" );
    field.getActionMap().put( "down", down );
    field.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ), "pageUp" );
    field.getActionMap().put( "pageUp", pageUp );
    field.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ), "pageDown" );
    field.getActionMap().put( "pageDown", pageDown );
  }

  private static int frequencyPosition( float frequency )
  {
    // Inverse of sliderValue for rows 0 and 1: 20 Hz gives 0, 1000 Hz gives round(1000 * log(50) /
    // log(1000)) = 566, and 20000 Hz gives 1000.
    return (int) Math.round( 1000.0 * Math.log( frequency / 20.0f ) / Math.log( 1000.0 ) );
  }

  /**
   * Sets control i (the order of fields and sliders) to value, in the unit its field shows.
   */
  private void setValue( int i, float value, boolean undoable )
  {
    // Fetched on each call, so a change of selectedBand takes effect at the next edit.
    EqualizerBand band = equalizer.getBand( equalizer.selectedBand );
    switch ( i )
    {
      case 0: band.setFrequency( value, undoable ); break;
      case 1: band.setSecondFrequency( value, undoable ); break;
      case 2: band.setThreshold( value, undoable ); break;
      case 3: band.setGain( value, undoable ); break;
      // Attack and release are typed in milliseconds and stored divided by 1000; for example, 25
      // becomes 0.025.
      case 4: band.setAttack( value / 1000f, undoable ); break;
      case 5: band.setRelease( value / 1000f, undoable ); break;
      // Base gain is typed in percent, so 80 becomes 0.8. Any i from 6 up lands here.
      default: equalizer.setBaseGain( value / 100f, undoable ); break;
    }
  }

  /**
   * Value of slider i in the unit its field shows.
   */
  private float sliderValue( int i )
  {
    int v = sliders[i].getValue();
    if ( i <= 1 )
    {
      // v = 500 gives 20 * sqrt(1000), about 632 Hz.
      return (float) ( 20.0 * Math.pow( 1000.0, v / 1000.0 ) );
    }
    // Threshold and gain hold tenths, so -155 gives -15.5. Attack, release and base gain are
    // already in field units.
    return i <= 3 ? v / 10f : v;
  }

  private int indexOf( Object source )
  {
    for ( int i = 0; i < fields.length; i++ )
    {
      if ( source == fields[i] || source == sliders[i] )
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Null or a non-DynamicEqualizer is ignored. The controls are not refreshed here.
   */
  public void setEffect( EffectInterface effect )
  {
    if ( effect instanceof DynamicEqualizer )
    {
      // Moves this panel's listener from the old equalizer to the new one, so play-state events
      // keep arriving.
      equalizer.listeners.remove( EqualizerListener.class, this );
      equalizer = (DynamicEqualizer) effect;
      equalizer.listeners.add( EqualizerListener.class, this );
    }
  }

  /**
   * Starts the graph's repaint timer when the equalizer starts playing and stops it when it stops.
   */
  @Override
  public void onEqualizerChanged()
  {
    // Timer(true) runs on a daemon thread. The task runs at once and then every 50 ms, 20 times a
    // second.
    if ( equalizer.playing && timer == null )
    {
      timer = new Timer( true );
      timer.schedule( new RepaintTask( this ), 0, 50 );
    }
    else if ( !equalizer.playing && timer != null )
    {
      timer.cancel();
      timer = null;
      // One last repaint, so the graph shows the stopped state.
      display.repaint();
    }
  }

  @Override
  public void stateChanged( ChangeEvent ce )
  {
    // Only user moves of a focused slider count; dragging applies without undo, focusLost with.
    JSlider slider = (JSlider) ce.getSource();
    // Checking updating keeps updateData's setValue calls on the sliders from being sent back to
    // the model.
    if ( !slider.hasFocus() || updating )
    {
      return;
    }
    int i = indexOf( slider );
    setValue( i, sliderValue( i ), false );
    // Only the fields are rewritten, so the dragged slider is not moved back to a rounded
    // position.
    updateFields();
  }

  /**
   * Applies the text of field i; text out of range or unparsable is replaced by the model's value.
   */
  private void commitField( int i, boolean undoable )
  {
    // Bounds in field units, indexed like fields: both frequencies 20..20000 Hz, threshold -50..0,
    // gain -20..20, attack 0..100, release 0..500 and base gain 0..100.
    float[] min = { 20, 20, -50, -20, 0, 0, 0 };
    float[] max = { 20000, 20000, 0, 20, 100, 500, 100 };
    try
    {
      // The text passes through Round.nonnumber before parsing. For example, 600 for the release
      // is above its 500 bound, so it is ignored and updateData restores the field.
      float value = Float.parseFloat( Round.nonnumber( fields[i].getText() ) );
      if ( value >= min[i] && value <= max[i] )
      {
        setValue( i, value, undoable );
      }
    }
    catch ( NumberFormatException nfe )
    {
      // the model's value is shown again below
    }
    updateData();
  }

  @Override
  public void focusGained( FocusEvent fe )
  {
  }

  @Override
  public void focusLost( FocusEvent fe )
  {
    // Only fields and sliders have this listener, so i is a valid row.
    int i = indexOf( fe.getSource() );
    if ( fe.getSource() instanceof JTextField )
    {
      // Leaving a field applies its text with an undo event; Enter, in actionPerformed, applies it
      // without one.
      commitField( i, true );
    }
    else
    {
      // A slider still where updateData puts it resends the model's value, so a typed or default
      // value between two positions is kept.
      EqualizerBand band = equalizer.getBand( equalizer.selectedBand );
      float[] values = { band.frequency, band.secondFrequency, band.threshold, band.gain,
          band.attack * 1000, band.release * 1000, equalizer.baseGain * 100 };
      int[] positions = { frequencyPosition( band.frequency ), frequencyPosition( band.secondFrequency ),
          Math.round( band.threshold * 10 ), Math.round( band.gain * 10 ), Math.round( band.attack * 1000 ),
          Math.round( band.release * 1000 ), Math.round( equalizer.baseGain * 100 ) };
      // Example: a band at 1000 Hz sits at position 566, and resending 566 would give about 998
      // Hz.
      setValue( i, sliders[i].getValue() == positions[i] ? values[i] : sliderValue( i ), true );
      // Only the fields are rewritten; the slider keeps its position.
      updateFields();
    }
  }

  @Override
  public void actionPerformed( ActionEvent ae )
  {
    if ( ae.getSource() == enableItem )
    {
      automation.setIsActive( true, true );
    }
    else if ( ae.getSource() == disableItem )
    {
      automation.setIsActive( false, true );
    }
    else
    {
      // The remaining sources are the fields, since the sliders do not register this listener.
      commitField( indexOf( ae.getSource() ), false );
    }
  }

  /**
   * Shows the automation menu of the control: base gain uses automation 0, band parameters those
   * of the selected band.
   */
  private void showPopupIfTrigger( MouseEvent me )
  {
    if ( !me.isPopupTrigger() )
    {
      return;
    }
    // The automation number for each band row, in the same order as the row titles: gain (row 3)
    // uses 5, attack uses 3 and release uses 4.
    int[] type = { 0, 1, 2, 5, 3, 4 };
    int i = indexOf( me.getSource() );
    // Row 6, the base gain, belongs to the equalizer itself rather than to a band.
    automation = i == 6 ? equalizer.getAutomation( 0 )
        : equalizer.getBand( equalizer.selectedBand ).getAutomation( type[i] );
    enableItem.setVisible( !automation.getIsActive() );
    disableItem.setVisible( automation.getIsActive() );
    popupMenu.show( (Component) me.getSource(), me.getX(), me.getY() );
  }

  @Override
  public void insertUpdate( DocumentEvent de )
  {
    scheduleCommit( de );
  }

  @Override
  public void removeUpdate( DocumentEvent de )
  {
    scheduleCommit( de );
  }

  @Override
  public void changedUpdate( DocumentEvent de )
  {
  }

  /**
   * Queues a ValueFieldCommitTask 800 ms after a typed edit of a focused field.
   */
  private void scheduleCommit( DocumentEvent de )
  {
    // Skipped while code writes the fields, and before the panel is shown, when there is no
    // executor.
    if ( updating || executor == null )
    {
      return;
    }
    for ( JTextField field : fields )
    {
      // Only a focused field that owns the changed document queues a commit, so text written to an
      // unfocused field is ignored.
      if ( de.getDocument() == field.getDocument() && field.hasFocus() )
      {
        // Each insert or remove adds one, so every keystroke queues its own task 800 ms later.
        updateDepth++;
        executor.schedule( new ValueFieldCommitTask( this, field ), 800, TimeUnit.MILLISECONDS );
      }
    }
  }

  @Override
  public void ancestorAdded( AncestorEvent ae )
  {
    updateDepth = 0;
    // A new pool is made each time the panel is shown, because ancestorRemoved shut the last one
    // down.
    executor = Executors.newScheduledThreadPool( 1 );
    // Removed before it is added, so the listener is never registered twice; the constructor has
    // already added it once.
    equalizer.listeners.remove( EqualizerListener.class, this );
    equalizer.listeners.add( EqualizerListener.class, this );
    // Starts the repaint timer now if the equalizer is already playing.
    onEqualizerChanged();
  }

  @Override
  public void ancestorRemoved( AncestorEvent ae )
  {
    executor.shutdown();
    // Unregistering the listener and cancelling the timer stop events and repaints while the panel
    // is not shown.
    equalizer.listeners.remove( EqualizerListener.class, this );
    if ( timer != null )
    {
      timer.cancel();
      timer = null;
    }
  }

  @Override
  public void ancestorMoved( AncestorEvent ae )
  {
  }

  /**
   * Runs updateData on the event thread and waits for it; called by the commit task from its own
   * thread.
   */
  void refreshDisplay()
  {
    try
    {
      // invokeAndWait blocks the calling thread until the update has run. Called on the event
      // thread itself, it throws an Error.
      SwingUtilities.invokeAndWait( new DynamicEqualizerUpdateTask( this ) );
    }
    catch ( InterruptedException | InvocationTargetException e )
    {
      // Sets the interrupt flag again, so the commit thread can still see it.
      Thread.currentThread().interrupt();
    }
  }

  private void updateFields()
  {
    EqualizerBand band = equalizer.getBand( equalizer.selectedBand );
    float[] values = { band.frequency, band.secondFrequency, band.threshold, band.gain,
        band.attack * 1000, band.release * 1000, equalizer.baseGain * 100 };
    // Saves and restores the flag, so the setText calls queue no commit without clearing a flag a
    // caller such as updateData had set.
    boolean wasUpdating = updating;
    updating = true;
    for ( int i = 0; i < fields.length; i++ )
    {
      // Every field shows one decimal; for example, an attack of 0.0123 shows as 12.3.
      fields[i].setText( Double.toString( Round.round( values[i], 1 ) ) );
    }
    updating = wasUpdating;
    display.repaint();
  }

  public void updateData()
  {
    EqualizerBand band = equalizer.getBand( equalizer.selectedBand );
    boolean wasUpdating = updating;
    updating = true;
    // The sliders are set under updating, so stateChanged ignores them; updateFields then writes
    // the text and repaints the graph.
    frequencySlider.setValue( frequencyPosition( band.frequency ) );
    bandwidthSlider.setValue( frequencyPosition( band.secondFrequency ) );
    thresholdSlider.setValue( Math.round( band.threshold * 10 ) );
    gainSlider.setValue( Math.round( band.gain * 10 ) );
    attackSlider.setValue( Math.round( band.attack * 1000 ) );
    releaseSlider.setValue( Math.round( band.release * 1000 ) );
    baseGainSlider.setValue( Math.round( equalizer.baseGain * 100 ) );
    updating = wasUpdating;
    updateFields();
  } // end method updateData()

  public void enableControls( boolean enable )
  {
    // The graph is not disabled, only the fields and sliders.
    for ( int i = 0; i < fields.length; i++ )
    {
      fields[i].setEnabled( enable );
      sliders[i].setEnabled( enable );
    }
  } // end method enableControls()

  /**
   * Tab order: each field followed by its slider, top to bottom, cycling round.
   */
  private final class FocusPolicy extends ContainerOrderFocusTraversalPolicy
  {
    private int position( Component component )
    {
      int i = indexOf( component );
      // Field i sits at 2i and slider i at 2i + 1, 14 positions in all; any other component is -1.
      return i < 0 ? -1 : 2 * i + ( component instanceof JSlider ? 1 : 0 );
    }

    private Component at( int position )
    {
      // Adding 14 before the modulo maps -1 to 13, the base gain slider, and 14 to 0.
      int p = ( position + 2 * fields.length ) % ( 2 * fields.length );
      return p % 2 == 0 ? fields[p / 2] : sliders[p / 2];
    }

    @Override
    public Component getComponentAfter( Container container, Component component )
    {
      // From a component outside the rows, position -1 + 1 = 0 gives the first field.
      return at( position( component ) + 1 );
    }

    @Override
    public Component getComponentBefore( Container container, Component component )
    {
      int p = position( component );
      return at( p < 0 ? 0 : p - 1 );
    }

    @Override
    public Component getFirstComponent( Container container )
    {
      return fields[0];
    }

    @Override
    public Component getLastComponent( Container container )
    {
      return sliders[sliders.length - 1];
    }

    @Override
    public Component getDefaultComponent( Container container )
    {
      return fields[0];
    }
  }

} // end class DynamicEqualizerPanel
