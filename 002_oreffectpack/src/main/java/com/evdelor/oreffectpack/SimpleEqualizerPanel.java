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
 * Editor panel for a SimpleEqualizer: the low (200..400 Hz) and high (600..6600 Hz) crossover
 * fields and sliders, whose slider values are in Hz, and a gain field and slider (tenths of a dB,
 * -200..200) for each of the three bands, above the response graph.
 */
public class SimpleEqualizerPanel extends JPanel
  implements EffectPanelInterface, ActionListener, FocusListener,
          MouseListener, AncestorListener, ChangeListener, DocumentListener
{

  SimpleEqualizer        equalizer;
  AudioFormat            audio;

  JSlider[]              frequencySliders = new JSlider[2];
  JTextField[]           frequencyFields = new JTextField[2];
  JSlider[]              gainSliders = new JSlider[3];
  JTextField[]           gainFields = new JTextField[3];
  EqualizerGraphPanel3   graph;
  /**
   * Cursor readout over the graph, created by the graph.
   */
  CursorReadoutOverlay   cursor;
  /**
   * Left edge of the plot, written by the graph on each paint and read by the cursor readout.
   */
  int                    plotLeft;
  /**
   * Frequencies of the graph's vertical grid lines after the first, at even steps of the log
   * scale from 20 Hz.
   */
  float[]                bandFrequencies = new float[] { 40.0f, 80.0f, 160.0f, 320.0f, 630.0f,
      1260.0f, 2520.0f, 5030.0f, 10020.0f, 20000.0f };

  private JMenuItem      enableItem;
  private JMenuItem      disableItem;
  private JPopupMenu     popupMenu;
  private Automation     automation;

  /**
   * Counts commits queued by scheduleFieldCommit; only the newest one applies the text.
   */
  int                    pendingUpdates;
  /**
   * True while a commit task applies a field value or updateData runs, so the text and slider
   * moves they cause are not applied back.
   */
  boolean                applying;
  /**
   * Null until the first ancestorAdded, so edits made before then schedule nothing.
   */
  private ScheduledExecutorService executor;

  public SimpleEqualizerPanel( SimpleEqualizer equalizer, AudioFormat audio )
  {

    JPanel              panel       = new JPanel();
    GridBagLayout       gbl         = new GridBagLayout();
    GridBagConstraints  gbc         = new GridBagConstraints();

    this.equalizer = equalizer;
    this.audio = audio;
    panel.setLayout( gbl );

    Hashtable<Integer, SliderLabel> lowLabels = new Hashtable<Integer, SliderLabel>();
    lowLabels.put( 200, new SliderLabel( "200" ) );
    lowLabels.put( 300, new SliderLabel( "300" ) );
    lowLabels.put( 400, new SliderLabel( "400" ) );
    Hashtable<Integer, SliderLabel> highLabels = new Hashtable<Integer, SliderLabel>();
    highLabels.put( 600, new SliderLabel( "600" ) );
    highLabels.put( 2100, new SliderLabel( "2.1k" ) );
    highLabels.put( 3600, new SliderLabel( "3.6k" ) );
    highLabels.put( 5100, new SliderLabel( "5.1k" ) );
    highLabels.put( 6600, new SliderLabel( "6.6k" ) );
    int[][] crossoverRanges = { { 200, 400 }, { 600, 6600 } };
    for ( int i = 0; i < 2; i++ )
    {
      frequencyFields[i] = new JTextField( 6 );
      frequencySliders[i] = new JSlider( JSlider.HORIZONTAL, crossoverRanges[i][0], crossoverRanges[i][1],
          crossoverRanges[i][0] );
      frequencySliders[i].setLabelTable( i == 0 ? lowLabels : highLabels );
      addRow( panel, gbl, gbc, i, equalizer.getAutomation( i ).getTitle(), frequencyFields[i],
          frequencySliders[i] );
    }

    Hashtable<Integer, SliderLabel> gainLabels = new Hashtable<Integer, SliderLabel>();
    gainLabels.put( -200, new SliderLabel( "-20" ) );
    gainLabels.put( -100, new SliderLabel( "-10" ) );
    gainLabels.put( 0, new SliderLabel( "0" ) );
    gainLabels.put( 100, new SliderLabel( "10" ) );
    gainLabels.put( 200, new SliderLabel( "20" ) );
    for ( int i = 0; i < 3; i++ )
    {
      gainFields[i] = new JTextField( 6 );
      gainSliders[i] = new JSlider( JSlider.HORIZONTAL, -200, 200, 0 );
      gainSliders[i].setLabelTable( gainLabels );
      addRow( panel, gbl, gbc, 2 + i, equalizer.getAutomation( 2 + i ).getTitle(), gainFields[i],
          gainSliders[i] );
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

    // Creates the cursor readout as well and stores it on this panel.
    graph = new EqualizerGraphPanel3( this, equalizer );
    graph.setPreferredSize( new Dimension( 100, 120 ) );
    gbc.gridy = 1;
    gbc.weighty = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets.top = 5;
    gbl.setConstraints( graph, gbc );
    this.add( graph );

    // Popup menu for the automation of the row it is opened on.
    popupMenu = new JPopupMenu();
    enableItem = popupMenu.add( equalizer.language.get( "enableAutomation" ) );
    enableItem.addActionListener( this );
    disableItem = popupMenu.add( equalizer.language.get( "disableAutomation" ) );
    disableItem.addActionListener( this );
    automation = null;

    // The actions pick the crossover or band by which field has the focus, so they are bound on
    // the fields: Up/Down step finely and Page Up/Page Down coarsely.
    AbstractAction[] crossoverActions = { new EqualizerIncrementAction2( this ),
        new EqualizerDecrementAction2( this ), new FrequencyNudgeAction( this ),
        new EqualizerCoarseDecrementAction2( this ) };
    for ( JTextField field : frequencyFields )
    {
      bindKeys( field, "crossover", crossoverActions );
    }
    AbstractAction[] gainActions = { new GainUpAction( this ), new GainDownAction( this ),
        new GainCoarseUpAction( this ), new GainCoarseDownAction( this ) };
    for ( JTextField field : gainFields )
    {
      bindKeys( field, "gain", gainActions );
    }

    applying = false;
    pendingUpdates = 0;
    executor = null;
    setFocusTraversalPolicy( new FocusPolicy() );
    setFocusCycleRoot( true );

    updateData();

    this.addAncestorListener( this );
  } // end constructor SimpleEqualizerPanel()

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
        control.addMouseListener( this );
      }
      gbc.gridx = 1;
      gbc.insets.left = 5;
      gbl.setConstraints( control, gbc );
      panel.add( control );
    }

    if ( slider != null )
    {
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
    int[] keys = { KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN };
    String[] suffixes = { "Up", "Down", "PageUp", "PageDown" };
    for ( int i = 0; i < keys.length; i++ )
    {
      component.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( keys[i], 0 ), name + suffixes[i] );
      component.getActionMap().put( name + suffixes[i], actions[i] );
    }
  }

  /**
   * Null or a non-SimpleEqualizer is ignored. The controls are not refreshed here.
   */
  public void setEffect( EffectInterface effect )
  {
    if ( effect instanceof SimpleEqualizer )
    {
      this.equalizer = (SimpleEqualizer) effect;
    }
  }

  @Override
  public void stateChanged( ChangeEvent ce )
  {
    // Only user moves of a focused slider count; the key actions and updateData set the model
    // themselves. Dragging applies with false, and focusLost applies again with true.
    JSlider slider = (JSlider) ce.getSource();
    if ( !slider.hasFocus() || applying )
    {
      return;
    }
    commitSlider( slider, false );
  }

  /**
   * A slider still at the position of the equalizer's value applies that value, so leaving it
   * unmoved keeps a typed value that lies between two positions.
   */
  private void commitSlider( JSlider slider, boolean useForUndo )
  {
    if ( slider == frequencySliders[0] )
    {
      equalizer.setLowCrossover( slider.getValue() == Math.round( equalizer.lowCrossover )
          ? equalizer.lowCrossover : slider.getValue(), useForUndo );
      frequencyFields[0].setText( Integer.toString( Math.round( equalizer.lowCrossover ) ) );
    }
    else if ( slider == frequencySliders[1] )
    {
      equalizer.setHighCrossover( slider.getValue() == Math.round( equalizer.highCrossover )
          ? equalizer.highCrossover : slider.getValue(), useForUndo );
      frequencyFields[1].setText( Integer.toString( Math.round( equalizer.highCrossover ) ) );
    }
    for ( int i = 0; i < 3; i++ )
    {
      if ( slider == gainSliders[i] )
      {
        equalizer.setGain( slider.getValue() == Math.round( equalizer.getGain( i ) * 10 )
            ? equalizer.getGain( i ) : (float) Round.round( slider.getValue() / 10.0f, 1 ), i, useForUndo );
        gainFields[i].setText( Double.toString( Round.round( equalizer.getGain( i ), 1 ) ) );
      }
    }
    graph.repaint();
  }

  /**
   * Applies a field's text; text out of range or unparsable is replaced by the model's value.
   */
  private void commitField( JTextField field, boolean useForUndo )
  {
    float value;
    try
    {
      value = Float.parseFloat( Round.nonnumber( field.getText() ) );
    }
    catch ( NumberFormatException nfe )
    {
      updateData();
      return;
    }
    if ( field == frequencyFields[0] && value >= 200 && value <= 400 )
    {
      equalizer.setLowCrossover( value, useForUndo );
    }
    else if ( field == frequencyFields[1] && value >= 600 && value <= 6600 )
    {
      equalizer.setHighCrossover( value, useForUndo );
    }
    for ( int i = 0; i < 3; i++ )
    {
      if ( field == gainFields[i] && value >= -20 && value <= 20 )
      {
        equalizer.setGain( value, i, useForUndo );
      }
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
    Object source = fe.getSource();
    if ( source instanceof JTextField )
    {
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
    if ( source == enableItem )
    {
      automation.setIsActive( true, true );
    }
    else if ( source == disableItem )
    {
      automation.setIsActive( false, true );
    }
    else if ( source instanceof JTextField )
    {
      commitField( (JTextField) source, false );
    }
  }

  /**
   * Shows the automation menu of the field's or slider's row on the platform's popup trigger:
   * automations 0 and 1 are the crossovers, 2 to 4 the band gains.
   */
  private void showPopupIfTrigger( MouseEvent me )
  {
    if ( !me.isPopupTrigger() )
    {
      return;
    }
    Object source = me.getSource();
    for ( int i = 0; i < 5; i++ )
    {
      if ( source == ( i < 2 ? frequencyFields[i] : gainFields[i - 2] )
           || source == ( i < 2 ? frequencySliders[i] : gainSliders[i - 2] ) )
      {
        automation = equalizer.getAutomation( i );
      }
    }
    if ( automation == null )
    {
      return;
    }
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
   * Queues an EqualizerFieldCommitTask 800 ms after a typed edit of a focused field. Text set by
   * code (unfocused field, or while a commit applies) schedules nothing.
   */
  private void scheduleFieldCommit( DocumentEvent de )
  {
    if ( applying || executor == null )
    {
      return;
    }
    for ( JTextField field : new JTextField[] { frequencyFields[0], frequencyFields[1],
        gainFields[0], gainFields[1], gainFields[2] } )
    {
      if ( de.getDocument() == field.getDocument() && field.hasFocus() )
      {
        pendingUpdates++;
        executor.schedule( new EqualizerFieldCommitTask( this, field ), 800, TimeUnit.MILLISECONDS );
      }
    }
  }

  @Override
  public void ancestorAdded( AncestorEvent ae )
  {
    pendingUpdates = 0;
    executor = Executors.newScheduledThreadPool( 1 );
  }

  @Override
  public void ancestorRemoved( AncestorEvent ae )
  {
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
  void refreshControls()
  {
    try
    {
      SwingUtilities.invokeAndWait( new RefreshDataTask( this ) );
    }
    catch ( InterruptedException | InvocationTargetException e )
    {
      Thread.currentThread().interrupt();
    }
  }

  public void updateData()
  {
    boolean wasApplying = applying;
    applying = true;
    frequencySliders[0].setValue( Math.round( equalizer.lowCrossover ) );
    frequencyFields[0].setText( Integer.toString( Math.round( equalizer.lowCrossover ) ) );
    frequencySliders[1].setValue( Math.round( equalizer.highCrossover ) );
    frequencyFields[1].setText( Integer.toString( Math.round( equalizer.highCrossover ) ) );
    for ( int i = 0; i < 3; i++ )
    {
      gainSliders[i].setValue( Math.round( equalizer.getGain( i ) * 10 ) );
      gainFields[i].setText( Double.toString( Round.round( equalizer.getGain( i ), 1 ) ) );
    }
    applying = wasApplying;
    graph.repaint();
  } // end method updateData()

  public void enableControls( boolean enable )
  {
    for ( int i = 0; i < 2; i++ )
    {
      frequencySliders[i].setEnabled( enable );
      frequencyFields[i].setEnabled( enable );
    }
    for ( int i = 0; i < 3; i++ )
    {
      gainSliders[i].setEnabled( enable );
      gainFields[i].setEnabled( enable );
    }
  } // end method enableControls()

  /**
   * Tab order: each field followed by its slider, cycling round.
   */
  private final class FocusPolicy extends ContainerOrderFocusTraversalPolicy
  {
    private Component[] order()
    {
      return new Component[] { frequencyFields[0], frequencySliders[0], frequencyFields[1],
          frequencySliders[1], gainFields[0], gainSliders[0], gainFields[1], gainSliders[1],
          gainFields[2], gainSliders[2] };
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
      return order[( indexOf( component ) + 1 ) % order.length];
    }

    @Override
    public Component getComponentBefore( Container container, Component component )
    {
      Component[] order = order();
      int i = indexOf( component );
      return order[( i <= 0 ? order.length : i ) - 1];
    }

    @Override
    public Component getFirstComponent( Container container )
    {
      return frequencyFields[0];
    }

    @Override
    public Component getLastComponent( Container container )
    {
      return gainSliders[2];
    }

    @Override
    public Component getDefaultComponent( Container container )
    {
      return frequencyFields[0];
    }
  }

} // end class SimpleEqualizerPanel
