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
 * Editor panel for a GraphicEqualizer: one BandControlPanel strip per band (gain in tenths of a
 * dB, -20..20 dB), the mix as a field and slider (0..100 %), and the response curve.
 */
public class GraphicEqualizerPanel extends JPanel
  implements EffectPanelInterface, MouseListener, DocumentListener, ActionListener,
          FocusListener, ChangeListener, AncestorListener
{

  GraphicEqualizer       equalizer;
  AudioFormat            host;

  BandControlPanel[]     bands;
  JSlider                mixSlider;
  JTextField             mixField;
  ResponseCurvePanel     curvePanel;
  /**
   * Assigned by the ResponseCurvePanel, which it fills.
   */
  CursorReadoutPanel     cursorReadout;
  /**
   * Left edge of the plot, written by the curve on each paint and read by the readout.
   */
  int                    plotLeft;

  /**
   * Counts commits queued from typed text; only the newest one applies it.
   */
  int                    pendingCommits;
  /**
   * True while a commit task or updateData writes the controls, so that writing schedules nothing.
   */
  boolean                committing;

  private JPopupMenu     popupMenu;
  private JMenuItem      enableItem;
  private JMenuItem      disableItem;
  private Automation     automation;
  private ScheduledExecutorService executor;

  public GraphicEqualizerPanel( GraphicEqualizer equalizer, AudioFormat host )
  {
    this.equalizer = equalizer;
    this.host = host;

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    this.setLayout( gbl );

    // One strip per band, each told which band it edits and labelled with its upper edge.
    JPanel strips = new JPanel( new GridBagLayout() );
    bands = new BandControlPanel[20];
    for ( int i = 0; i < 20; i++ )
    {
      bands[i] = new BandControlPanel( this, equalizer );
      bands[i].bandIndex = i;
      bands[i].label.setText( i == 19 ? "22k" : frequencyText( GraphicEqualizer.bandFrequencies[i] ) );
      bands[i].slider.addChangeListener( this );
      bands[i].slider.addFocusListener( this );
      bands[i].valueField.addFocusListener( this );
      bands[i].valueField.addActionListener( this );
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = i;
      c.weightx = 1;
      c.weighty = 1;
      c.fill = GridBagConstraints.VERTICAL;
      strips.add( bands[i], c );
    }
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 3;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints( strips, gbc );
    this.add( strips );

    JLabel mixLabel = new JLabel( equalizer.getAutomation( 20 ).getTitle() );
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.insets.top = 5;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( mixLabel, gbc );
    this.add( mixLabel );

    mixField = new JTextField( 6 );
    mixField.addActionListener( this );
    mixField.addFocusListener( this );
    mixField.addMouseListener( this );
    mixField.getDocument().addDocumentListener( this );
    gbc.gridx = 1;
    gbc.insets.left = 5;
    gbl.setConstraints( mixField, gbc );
    this.add( mixField );

    Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
    for ( int v = 0; v <= 100; v += 20 )
    {
      labels.put( v, new SliderLabel( Integer.toString( v ) ) );
    }
    mixSlider = new JSlider( JSlider.HORIZONTAL, 0, 100, 100 );
    mixSlider.setMajorTickSpacing( 20 );
    mixSlider.setPaintTicks( true );
    mixSlider.setPaintLabels( true );
    mixSlider.setLabelTable( labels );
    mixSlider.addChangeListener( this );
    mixSlider.addFocusListener( this );
    mixSlider.addMouseListener( this );
    gbc.gridx = 2;
    gbc.weightx = 1;
    gbl.setConstraints( mixSlider, gbc );
    this.add( mixSlider );

    curvePanel = new ResponseCurvePanel( this, equalizer );
    curvePanel.setPreferredSize( new Dimension( 100, 120 ) );
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 3;
    gbc.insets.left = 0;
    gbc.weighty = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints( curvePanel, gbc );
    this.add( curvePanel );

    popupMenu = new JPopupMenu();
    enableItem = popupMenu.add( equalizer.translations.get( "enableAutomation" ) );
    enableItem.addActionListener( this );
    disableItem = popupMenu.add( equalizer.translations.get( "disableAutomation" ) );
    disableItem.addActionListener( this );
    automation = null;

    // Up/Down step the mix by 1 % and Page Up/Page Down by 10 %; the strips bind their own keys.
    mixField.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ), "up" );
    mixField.getActionMap().put( "up", new EqualizerIncrementAction( this ) );
    mixField.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ), "down" );
    mixField.getActionMap().put( "down", new EqualizerDecrementAction( this ) );
    mixField.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ), "pageUp" );
    mixField.getActionMap().put( "pageUp", new EqualizerCoarseIncrementAction( this ) );
    mixField.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ), "pageDown" );
    mixField.getActionMap().put( "pageDown", new EqualizerCoarseDecrementAction( this ) );

    committing = false;
    pendingCommits = 0;
    executor = null;
    setFocusTraversalPolicy( new FocusPolicy() );
    setFocusCycleRoot( true );

    updateData();

    this.addAncestorListener( this );
  } // end constructor GraphicEqualizerPanel()

  private static String frequencyText( float frequency )
  {
    return frequency < 1000 ? Integer.toString( Math.round( frequency ) )
        : Round.round( frequency / 1000, 1 ) + "k";
  }

  /**
   * Band of a strip's slider or field, -1 for any other component.
   */
  private int bandOf( Object source )
  {
    for ( int i = 0; i < 20; i++ )
    {
      if ( source == bands[i].slider || source == bands[i].valueField )
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Null or a non-GraphicEqualizer is ignored. The controls are not refreshed here.
   */
  public void setEffect( EffectInterface effect )
  {
    if ( effect instanceof GraphicEqualizer )
    {
      this.equalizer = (GraphicEqualizer) effect;
    }
  }

  @Override
  public void stateChanged( ChangeEvent ce )
  {
    // Only user moves of a focused slider count; dragging applies without undo, focusLost and
    // mouseReleased with.
    JSlider slider = (JSlider) ce.getSource();
    if ( !slider.hasFocus() || committing )
    {
      return;
    }
    commitSlider( slider, false );
  }

  /**
   * A slider still at the position of the equalizer's value applies that value, so leaving it
   * unmoved keeps a typed value that lies between two positions.
   */
  private void commitSlider( JSlider slider, boolean undoPossible )
  {
    int band = bandOf( slider );
    if ( band >= 0 )
    {
      equalizer.setGain( slider.getValue() == Math.round( equalizer.getGain( band ) * 10 )
          ? equalizer.getGain( band ) : slider.getValue() / 10f, band, undoPossible );
    }
    else if ( slider == mixSlider )
    {
      equalizer.setMix( slider.getValue() == Math.round( equalizer.mix * 100 )
          ? equalizer.mix : slider.getValue() / 100f, undoPossible );
    }
    updateData();
  }

  /**
   * Applies a field's text; text out of range or unparsable is replaced by the model's value.
   */
  private void commitField( JTextField field, boolean undoPossible )
  {
    try
    {
      float value = Float.parseFloat( Round.nonnumber( field.getText() ) );
      int band = bandOf( field );
      if ( band >= 0 && value >= -20 && value <= 20 )
      {
        equalizer.setGain( value, band, undoPossible );
      }
      else if ( field == mixField && value >= 0 && value <= 100 )
      {
        equalizer.setMix( value / 100f, undoPossible );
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
    if ( fe.getSource() instanceof JTextField )
    {
      commitField( (JTextField) fe.getSource(), true );
    }
    else
    {
      commitSlider( (JSlider) fe.getSource(), true );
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
      commitField( (JTextField) ae.getSource(), false );
    }
  }

  /**
   * Shows the automation menu of a band strip (automation of its band) or of the mix (20).
   */
  private void showPopupIfTrigger( MouseEvent me )
  {
    if ( !me.isPopupTrigger() )
    {
      return;
    }
    int band = bandOf( me.getSource() );
    automation = equalizer.getAutomation( band >= 0 ? band : 20 );
    enableItem.setVisible( !automation.getIsActive() );
    disableItem.setVisible( automation.getIsActive() );
    popupMenu.show( (Component) me.getSource(), me.getX(), me.getY() );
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
    // A finished drag of a slider is one undo step.
    if ( me.getSource() instanceof JSlider && !me.isPopupTrigger() )
    {
      commitSlider( (JSlider) me.getSource(), true );
    }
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
   * Queues an EqualizerFieldCommit 800 ms after a typed edit of a focused field.
   */
  private void scheduleCommit( DocumentEvent de )
  {
    if ( committing || executor == null )
    {
      return;
    }
    JTextField field = null;
    for ( int i = 0; i < 20; i++ )
    {
      if ( de.getDocument() == bands[i].valueField.getDocument() )
      {
        field = bands[i].valueField;
      }
    }
    if ( de.getDocument() == mixField.getDocument() )
    {
      field = mixField;
    }
    if ( field != null && field.hasFocus() )
    {
      pendingCommits++;
      executor.schedule( new EqualizerFieldCommit( this, field ), 800, TimeUnit.MILLISECONDS );
    }
  }

  @Override
  public void ancestorAdded( AncestorEvent ae )
  {
    pendingCommits = 0;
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
   * Runs updateData on the event thread and waits for it; called by the commit task from its own
   * thread.
   */
  void updateOnEventThread()
  {
    try
    {
      SwingUtilities.invokeAndWait( new EqualizerPanelRefresher( this ) );
    }
    catch ( InterruptedException | InvocationTargetException e )
    {
      Thread.currentThread().interrupt();
    }
  }

  public void updateData()
  {
    boolean wasCommitting = committing;
    committing = true;
    for ( int i = 0; i < 20; i++ )
    {
      bands[i].slider.setValue( Math.round( equalizer.getGain( i ) * 10 ) );
      bands[i].valueField.setText( Double.toString( Round.round( equalizer.getGain( i ), 1 ) ) );
    }
    mixSlider.setValue( Math.round( equalizer.mix * 100 ) );
    mixField.setText( Double.toString( Round.round( equalizer.mix * 100, 1 ) ) );
    committing = wasCommitting;
    curvePanel.repaint();
  } // end method updateData()

  public void enableControls( boolean enable )
  {
    for ( int i = 0; i < 20; i++ )
    {
      bands[i].slider.setEnabled( enable );
      bands[i].valueField.setEnabled( enable );
    }
    mixSlider.setEnabled( enable );
    mixField.setEnabled( enable );
  } // end method enableControls()

  /**
   * Tab order: each strip's slider then field, left to right, then the mix field and slider,
   * cycling round.
   */
  private final class FocusPolicy extends ContainerOrderFocusTraversalPolicy
  {
    private Component at( int position )
    {
      int p = ( position + 42 ) % 42;
      if ( p >= 40 )
      {
        return p == 40 ? mixField : mixSlider;
      }
      return p % 2 == 0 ? bands[p / 2].slider : bands[p / 2].valueField;
    }

    private int position( Component component )
    {
      for ( int p = 0; p < 42; p++ )
      {
        if ( at( p ) == component )
        {
          return p;
        }
      }
      return -1;
    }

    @Override
    public Component getComponentAfter( Container container, Component component )
    {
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
      return at( 0 );
    }

    @Override
    public Component getLastComponent( Container container )
    {
      return at( 41 );
    }

    @Override
    public Component getDefaultComponent( Container container )
    {
      return at( 0 );
    }
  }

} // end class GraphicEqualizerPanel
