/*
 * Builds the editing panel for a five-band ParametricEqualizer and keeps its controls and the
 * model in step. Input arrives three ways: slider drags through stateChanged, Enter or focus loss
 * in a field through commitField, and typing. Typing queues a delayed ParametricFieldCommitter on
 * a one-thread executor that exists only after the panel gets an ancestor. Each path writes the
 * model through setValue and then calls updateData, which rewrites every control from the model
 * under the updating flag so that those writes start no further commits. The graph and label
 * panels are handed this panel and read its shared fields, and a popup menu switches the
 * automation of the control it was opened on.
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
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javax.sound.sampled.AudioFormat;
import javax.swing.AbstractAction;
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
 * Editor panel for a ParametricEqualizer: per band an enable box, a frequency field and slider
 * (Hz, linear) and a gain field and slider (tenths of a dB), then the mix (0..100 %), above the
 * response graph and the band labels.
 */
public class ParametricEqualizerPanel extends JPanel
  implements EffectPanelInterface, ActionListener, FocusListener, AncestorListener,
          ChangeListener, DocumentListener
{

  /**
   * Replaced by setEffect; every read and write of the controls goes through this reference.
   */
  ParametricEqualizer    equalizer;
  AudioFormat            audioFormat;

  /**
   * Index i in each of these five-element arrays is band i, the same index passed to the model's
   * per-band setters and getters.
   */
  JCheckBox[]            enabledBoxes;
  JSlider[]              frequencySliders;
  JTextField[]           frequencyFields;
  JSlider[]              gainSliders;
  JTextField[]           gainFields;
  JSlider                mixSlider;
  JTextField             mixField;

  EqualizerGraphPanel2   graphPanel;
  BandLabelPanel         labelPanel;
  /**
   * Assigned by the graph, which it fills.
   */
  CursorReadout5         readout;
  /**
   * Left edge of the plot, written by the graph on each paint and read by the readout.
   */
  int                    leftMargin;
  /**
   * Frequencies of the graph's vertical grid lines after the 20 Hz edge; line i sits near
   * 20 * 1000^(i/10) Hz.
   */
  float[]                gridFrequencies = new float[] { 40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000 };

  /**
   * Counts commits queued from typed text; only the newest one applies it.
   */
  int                    pendingUpdates;
  /**
   * True while a commit task or updateData writes the controls, so that writing schedules nothing.
   */
  boolean                updating;

  private JPopupMenu     popupMenu;
  private JMenuItem      enableItem;
  private JMenuItem      disableItem;
  /**
   * The automation the popup was last opened on; enableItem and disableItem act on it.
   */
  private Automation     automation;
  /**
   * Created in ancestorAdded and shut down in ancestorRemoved; it stays null until the panel first
   * gets an ancestor, and while it is null scheduleCommit does nothing.
   */
  private ScheduledExecutorService executor;

  public ParametricEqualizerPanel( ParametricEqualizer equalizer, AudioFormat audioFormat )
  {
    this.equalizer = equalizer;
    this.audioFormat = audioFormat;

    enabledBoxes = new JCheckBox[5];
    frequencySliders = new JSlider[5];
    frequencyFields = new JTextField[5];
    gainSliders = new JSlider[5];
    gainFields = new JTextField[5];

    // Popup triggers are checked on both press and release because platforms differ in which of
    // the two reports isPopupTrigger.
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

    // The same key actions serve every band: each acts on the band whose field has focus.
    AbstractAction[] frequencyKeys = { new FineFrequencyUpAction( this ), new BandFrequencyStepDownAction( this ),
        new CoarseFrequencyUpAction( this ), new CoarseFrequencyDownAction( this ) };
    // bindKeys binds these in this order to Up, Down, Page Up and Page Down of every gain field.
    AbstractAction[] gainKeys = { new FineGainUpAction( this ), new FineGainDownAction( this ),
        new CoarseGainUpAction( this ), new CoarseGainDownAction( this ) };

    // Columns are 0 enable box, 1 frequency title, 2 and 3 frequency field and slider, 4 gain
    // title, 5 and 6 gain field and slider; rows 0 to 4 are the bands and row 5 the mix.
    JPanel controls = new JPanel( new GridBagLayout() );
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    for ( int i = 0; i < 5; i++ )
    {
      enabledBoxes[i] = new JCheckBox( Integer.toString( i + 1 ) );
      enabledBoxes[i].addActionListener( this );
      frequencyFields[i] = new JTextField( 6 );
      // Linear range of 20 to 20000 Hz starting at the bottom; updateData in the constructor moves
      // it to the model's value.
      frequencySliders[i] = new JSlider( JSlider.HORIZONTAL, 20, 20000, 20 );
      frequencySliders[i].setMajorTickSpacing( 5000 );
      frequencySliders[i].setLabelTable( kilohertz() );
      gainFields[i] = new JTextField( 5 );
      // Gain in tenths of a dB: -200 to 200 is -20 to 20 dB, the same range commitField accepts
      // for gain fields.
      gainSliders[i] = new JSlider( JSlider.HORIZONTAL, -200, 200, 0 );
      gainSliders[i].setMajorTickSpacing( 100 );
      gainSliders[i].setLabelTable( tenths() );
      bindKeys( frequencyFields[i], frequencyKeys );
      bindKeys( gainFields[i], gainKeys );
      addCell( controls, gbc, enabledBoxes[i], 0, i, 0 );
      // Automations 5 to 9 title the frequency columns and 0 to 4 the gain columns, the same split
      // that showPopupIfTrigger uses.
      addCell( controls, gbc, new JLabel( equalizer.getAutomation( 5 + i ).getTitle() ), 1, i, 0 );
      addControl( controls, gbc, frequencyFields[i], frequencySliders[i], 2, i, popupListener );
      addCell( controls, gbc, new JLabel( equalizer.getAutomation( i ).getTitle() ), 4, i, 0 );
      addControl( controls, gbc, gainFields[i], gainSliders[i], 5, i, popupListener );
    }
    mixField = new JTextField( 6 );
    mixSlider = new JSlider( JSlider.HORIZONTAL, 0, 100, 100 );
    mixSlider.setMajorTickSpacing( 25 );
    mixSlider.setLabelTable( mixSlider.createStandardLabels( 25 ) );
    bindKeys( mixField, new AbstractAction[] { new BandMixStepUpAction( this ),
        new DecreaseParametricHundredthsByOne( this ), new BandMixBigUpAction( this ),
        new BandMixBigDownAction( this ) } );
    // Automation 10 is the mix; its row has no enable box and no gain column.
    addCell( controls, gbc, new JLabel( equalizer.getAutomation( 10 ).getTitle() ), 1, 5, 0 );
    addControl( controls, gbc, mixField, mixSlider, 2, 5, popupListener );

    // The outer grid puts the controls across the top, the graph below on the left taking the
    // spare space, and the label panel to its right.
    GridBagLayout gbl = new GridBagLayout();
    this.setLayout( gbl );
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.weightx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( controls, gbc );
    this.add( controls );

    graphPanel = new EqualizerGraphPanel2( this, equalizer );
    graphPanel.setPreferredSize( new Dimension( 100, 120 ) );
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.weighty = 1;
    gbc.insets.top = 5;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints( graphPanel, gbc );
    this.add( graphPanel );

    // gbc still carries weighty 1, the top inset and BOTH fill from the graph, so the label panel
    // stretches vertically with it; only the column, weightx and the left inset change.
    labelPanel = new BandLabelPanel( this, equalizer );
    gbc.gridx = 1;
    gbc.weightx = 0;
    gbc.insets.left = 5;
    gbl.setConstraints( labelPanel, gbc );
    this.add( labelPanel );

    popupMenu = new JPopupMenu();
    enableItem = popupMenu.add( equalizer.strings.get( "enableAutomation" ) );
    enableItem.addActionListener( this );
    disableItem = popupMenu.add( equalizer.strings.get( "disableAutomation" ) );
    disableItem.addActionListener( this );
    automation = null;

    updating = false;
    pendingUpdates = 0;
    executor = null;
    // The panel must be a focus cycle root for Swing to use FocusPolicy for traversal among its
    // children.
    setFocusTraversalPolicy( new FocusPolicy() );
    setFocusCycleRoot( true );

    // Runs before the ancestor listener is added, so executor is still null and the text written
    // here cannot queue commits.
    updateData();

    this.addAncestorListener( this );
  } // end constructor ParametricEqualizerPanel()

  /**
   * Labels at 20 Hz and at every 5000 Hz: 5000 gives "5k" and 20000 gives "20k".
   */
  private static Hashtable<Integer, SliderLabel> kilohertz()
  {
    Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
    labels.put( 20, new SliderLabel( "20" ) );
    for ( int v = 5000; v <= 20000; v += 5000 )
    {
      labels.put( v, new SliderLabel( v / 1000 + "k" ) );
    }
    return labels;
  }

  /**
   * One label per 100 slider units, shown in dB: -200 gives "-20" and 100 gives "10".
   */
  private static Hashtable<Integer, SliderLabel> tenths()
  {
    Hashtable<Integer, SliderLabel> labels = new Hashtable<Integer, SliderLabel>();
    for ( int v = -200; v <= 200; v += 100 )
    {
      labels.put( v, new SliderLabel( Integer.toString( v / 10 ) ) );
    }
    return labels;
  }

  /**
   * Changes the shared gbc in place, so fill, anchor and the top inset carry over from earlier
   * calls. Column 0 gets no left inset so the boxes sit at the edge.
   */
  private static void addCell( JPanel panel, GridBagConstraints gbc, JComponent component, int x, int y,
                               double weightx )
  {
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.weightx = weightx;
    gbc.insets.left = x == 0 ? 0 : 5;
    panel.add( component, gbc );
  }

  /**
   * Wires a field and slider pair to this panel so all three input paths and the popup reach it.
   * The field goes in column x and the slider, which takes the spare width, in column x + 1.
   */
  private void addControl( JPanel panel, GridBagConstraints gbc, JTextField field, JSlider slider, int x, int y,
                           MouseAdapter popupListener )
  {
    field.addActionListener( this );
    field.addFocusListener( this );
    field.addMouseListener( popupListener );
    field.getDocument().addDocumentListener( this );
    slider.setPaintTicks( true );
    slider.setPaintLabels( true );
    slider.addChangeListener( this );
    slider.addFocusListener( this );
    slider.addMouseListener( popupListener );
    addCell( panel, gbc, field, x, y, 0 );
    addCell( panel, gbc, slider, x + 1, y, 1 );
  }

  /**
   * actions must hold at least four entries, bound in order to Up, Down, Page Up and Page Down and
   * active only while the field has focus.
   */
  private static void bindKeys( JTextField field, AbstractAction[] actions )
  {
    String[] names = { "up", "down", "pageUp", "pageDown" };
    int[] keys = { KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN };
    for ( int k = 0; k < 4; k++ )
    {
      field.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( keys[k], 0 ), names[k] );
      field.getActionMap().put( names[k], actions[k] );
    }
  }

  /**
   * Null or a non-ParametricEqualizer is ignored. The controls are not refreshed here.
   */
  public void setEffect( EffectInterface effect )
  {
    if ( effect instanceof ParametricEqualizer )
    {
      this.equalizer = (ParametricEqualizer) effect;
    }
  }

  /**
   * Sets the value of a field or slider, in the unit of its field, to the model.
   */
  private void setValue( Object source, float value, boolean undoable )
  {
    // The loop tests every band without stopping at a match; the mix test after it covers the one
    // pair outside the arrays. A source matching nothing changes nothing.
    for ( int i = 0; i < 5; i++ )
    {
      if ( source == frequencyFields[i] || source == frequencySliders[i] )
      {
        equalizer.setFrequency( value, i, undoable );
      }
      else if ( source == gainFields[i] || source == gainSliders[i] )
      {
        equalizer.setGain( value, i, undoable );
      }
    }
    if ( source == mixField || source == mixSlider )
    {
      // The mix controls work in percent and the model in 0 to 1, so 75 becomes 0.75.
      equalizer.setMix( value / 100f, undoable );
    }
  }

  /**
   * Converts a slider position to its field's unit. Gain positions are tenths, so -35 gives -3.5
   * dB; frequency and mix positions are used as they are.
   */
  private float sliderValue( JSlider slider )
  {
    for ( JSlider gain : gainSliders )
    {
      if ( slider == gain )
      {
        return slider.getValue() / 10f;
      }
    }
    return slider.getValue();
  }

  @Override
  public void stateChanged( ChangeEvent ce )
  {
    // Only user moves of a focused slider count; dragging applies without undo, focusLost with.
    JSlider slider = (JSlider) ce.getSource();
    if ( !slider.hasFocus() || updating )
    {
      return;
    }
    // Drag steps are written without undo; the single undoable write comes from focusLost when the
    // slider loses focus.
    setValue( slider, sliderValue( slider ), false );
    updateData();
  }

  /**
   * Applies a field's text; text out of range or unparsable is replaced by the model's value.
   */
  private void commitField( JTextField field, boolean undoable )
  {
    try
    {
      // The text passes through Round.nonnumber before parsing; if the result is not a float, the
      // catch below is taken.
      float value = Float.parseFloat( Round.nonnumber( field.getText() ) );
      // The limits start as gain (-20 to 20 dB) or mix (0 to 100 %), and the loop narrows
      // frequency fields to 20 to 20000 Hz. For example, "25" in a gain field is out of range, so
      // nothing is written and updateData restores the model's gain.
      float min = field == mixField ? 0 : -20;
      float max = field == mixField ? 100 : 20;
      for ( JTextField frequency : frequencyFields )
      {
        if ( field == frequency )
        {
          min = 20;
          max = 20000;
        }
      }
      if ( value >= min && value <= max )
      {
        setValue( field, value, undoable );
      }
    }
    catch ( NumberFormatException nfe )
    {
      // the model's value is shown again below
    }
    // Runs on every path, so rejected text is replaced and accepted text is shown in the form
    // updateData writes.
    updateData();
  }

  @Override
  public void focusGained( FocusEvent fe )
  {
  }

  @Override
  public void focusLost( FocusEvent fe )
  {
    // Focus loss from a field commits with undo; Enter commits the same text without undo through
    // actionPerformed.
    if ( fe.getSource() instanceof JTextField )
    {
      commitField( (JTextField) fe.getSource(), true );
    }
    else
    {
      JSlider slider = (JSlider) fe.getSource();
      // A slider still where updateData puts it resends the model's value, so a typed value
      // between two positions is kept.
      float value = equalizer.mix * 100;
      int position = Math.round( value );
      for ( int i = 0; i < 5; i++ )
      {
        if ( slider == frequencySliders[i] )
        {
          value = equalizer.getFrequency( i );
          position = Math.round( value );
        }
        else if ( slider == gainSliders[i] )
        {
          value = equalizer.getGain( i );
          position = Math.round( value * 10 );
        }
      }
      // Example: the model gain is 3.47 dB, so updateData put the slider at round(34.7) = 35. If
      // the slider is still at 35, the model's 3.47 is written back; otherwise the new position's
      // value is written, such as 3.6 for 36.
      setValue( slider, slider.getValue() == position ? value : sliderValue( slider ), true );
      updateData();
    }
  }

  @Override
  public void actionPerformed( ActionEvent ae )
  {
    Object source = ae.getSource();
    if ( source == enableItem )
    {
      // automation is the one chosen just before the popup was shown, so the item acts on the
      // control the menu was opened on.
      automation.setIsActive( true, true );
    }
    else if ( source == disableItem )
    {
      automation.setIsActive( false, true );
    }
    else if ( source instanceof JCheckBox )
    {
      // A band switched on or off changes the filters, so the model rebuilds them.
      for ( int i = 0; i < 5; i++ )
      {
        if ( source == enabledBoxes[i] )
        {
          // Locks the model while its enabled entry and dirty flag are written, so code
          // synchronizing on the equalizer sees both change together.
          synchronized ( equalizer )
          {
            // The last enabled band stays on (updateData checks its box again): with no band the
            // effect has no filter to build.
            equalizer.enabled[i] = enabledBoxes[i].isSelected()
                || IntStream.range( 0, 5 ).noneMatch( j -> enabledBoxes[j].isSelected() );
            equalizer.dirty = false;
          }
        }
      }
      // Rewrites all the boxes, which checks again a last band that could not be switched off.
      updateData();
    }
    else
    {
      // Only text fields are left as action sources here: boxes and menu items are handled above,
      // and the sliders have no action listener.
      commitField( (JTextField) source, false );
    }
  }

  /**
   * Shows the automation menu of a control: gains use automations 0..4, frequencies 5..9, the
   * mix 10.
   */
  private void showPopupIfTrigger( MouseEvent me )
  {
    if ( !me.isPopupTrigger() )
    {
      return;
    }
    Object source = me.getSource();
    // Defaults to 10 because the only controls carrying this listener that match no band are the
    // mix field and slider.
    int index = 10;
    for ( int i = 0; i < 5; i++ )
    {
      if ( source == gainFields[i] || source == gainSliders[i] )
      {
        index = i;
      }
      else if ( source == frequencyFields[i] || source == frequencySliders[i] )
      {
        index = 5 + i;
      }
    }
    automation = equalizer.getAutomation( index );
    // Exactly one of the two items is visible: the one that flips the current state.
    enableItem.setVisible( !automation.getIsActive() );
    disableItem.setVisible( automation.getIsActive() );
    popupMenu.show( (Component) source, me.getX(), me.getY() );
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
   * Queues a ParametricFieldCommitter 800 ms after a typed edit of a focused field.
   */
  private void scheduleCommit( DocumentEvent de )
  {
    // updating blocks commits caused by updateData's own setText calls. A null executor means the
    // panel has not yet had an ancestor.
    if ( updating || executor == null )
    {
      return;
    }
    for ( JTextField field : fields() )
    {
      // Focus tells typing apart from other document changes. Each keystroke queues its own task,
      // counted in pendingUpdates so the tasks can tell which one is newest.
      if ( de.getDocument() == field.getDocument() && field.hasFocus() )
      {
        pendingUpdates++;
        executor.schedule( new ParametricFieldCommitter( this, field ), 800, TimeUnit.MILLISECONDS );
      }
    }
  }

  /**
   * Built fresh on each call in band order, with frequency before gain and the mix field last.
   */
  private List<JTextField> fields()
  {
    List<JTextField> fields = new ArrayList<JTextField>();
    for ( int i = 0; i < 5; i++ )
    {
      fields.add( frequencyFields[i] );
      fields.add( gainFields[i] );
    }
    fields.add( mixField );
    return fields;
  }

  @Override
  public void ancestorAdded( AncestorEvent ae )
  {
    // Each time the panel is added it gets a zero count and a new single-thread scheduler, and
    // typed edits can queue commits from then on.
    pendingUpdates = 0;
    executor = Executors.newScheduledThreadPool( 1 );
  }

  @Override
  public void ancestorRemoved( AncestorEvent ae )
  {
    // After this the executor takes no new tasks; a new one is made if the panel is added again.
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
  void refreshControls()
  {
    try
    {
      // Blocks the calling thread until the event thread has run the task, so the controls are
      // written on the event thread while the caller waits.
      SwingUtilities.invokeAndWait( new EqualizerUpdateTask( this ) );
    }
    catch ( InterruptedException | InvocationTargetException e )
    {
      // Covers both a wait that was interrupted and a task that threw; the calling thread's
      // interrupt status is set and the caller continues.
      Thread.currentThread().interrupt();
    }
  }

  public void updateData()
  {
    // Saving and restoring the previous flag keeps updating set when updateData runs inside a
    // caller that already set it.
    boolean wasUpdating = updating;
    updating = true;
    for ( int i = 0; i < 5; i++ )
    {
      enabledBoxes[i].setSelected( equalizer.isEnabled( i ) );
      // Slider writes fire stateChanged and setText fires document events; because updating is
      // set, both listeners return without touching the model.
      frequencySliders[i].setValue( Math.round( equalizer.getFrequency( i ) ) );
      frequencyFields[i].setText( Double.toString( Round.round( equalizer.getFrequency( i ), 1 ) ) );
      // Gain slider positions are tenths, so 3.47 dB becomes round(34.7) = 35.
      gainSliders[i].setValue( Math.round( equalizer.getGain( i ) * 10 ) );
      gainFields[i].setText( Double.toString( Round.round( equalizer.getGain( i ), 1 ) ) );
    }
    // The model's 0 to 1 mix is shown in percent, so 0.25 becomes 25 on both the slider and the
    // field.
    mixSlider.setValue( Math.round( equalizer.mix * 100 ) );
    mixField.setText( Double.toString( Round.round( equalizer.mix * 100, 1 ) ) );
    updating = wasUpdating;
    // The label panel and the graph are refreshed after the flag is restored; repaint only queues
    // a paint on the event thread.
    labelPanel.updateLabels( equalizer );
    graphPanel.repaint();
  } // end method updateData()

  /**
   * Covers only the band and mix controls; the graph, the label panel and the popup are left as
   * they are.
   */
  public void enableControls( boolean enable )
  {
    for ( int i = 0; i < 5; i++ )
    {
      enabledBoxes[i].setEnabled( enable );
      frequencySliders[i].setEnabled( enable );
      frequencyFields[i].setEnabled( enable );
      gainSliders[i].setEnabled( enable );
      gainFields[i].setEnabled( enable );
    }
    mixSlider.setEnabled( enable );
    mixField.setEnabled( enable );
  } // end method enableControls()

  /**
   * Tab order: per band the enable box, frequency field and slider, gain field and slider, then
   * the mix field and slider, cycling round.
   */
  private final class FocusPolicy extends ContainerOrderFocusTraversalPolicy
  {
    /**
     * Built on each call: five components per band, then the mix pair, 27 in all.
     */
    private Component[] order()
    {
      List<Component> order = new ArrayList<Component>();
      for ( int i = 0; i < 5; i++ )
      {
        order.add( enabledBoxes[i] );
        order.add( frequencyFields[i] );
        order.add( frequencySliders[i] );
        order.add( gainFields[i] );
        order.add( gainSliders[i] );
      }
      order.add( mixField );
      order.add( mixSlider );
      return order.toArray( new Component[0] );
    }

    private int position( Component component )
    {
      Component[] order = order();
      for ( int p = 0; p < order.length; p++ )
      {
        if ( order[p] == component )
        {
          return p;
        }
      }
      // Returning -1 for a component outside the list lets both neighbour lookups fall back to an
      // end of the cycle.
      return -1;
    }

    @Override
    public Component getComponentAfter( Container container, Component component )
    {
      Component[] order = order();
      // An unknown component gives (-1 + 1) % 27 = 0, the first box; after mixSlider, 27 % 27 also
      // wraps to the first box.
      return order[( position( component ) + 1 ) % order.length];
    }

    @Override
    public Component getComponentBefore( Container container, Component component )
    {
      Component[] order = order();
      int p = position( component );
      // Before the first box, or for an unknown component, p <= 0 selects index 26, which is
      // mixSlider.
      return order[( p <= 0 ? order.length : p ) - 1];
    }

    @Override
    public Component getFirstComponent( Container container )
    {
      return enabledBoxes[0];
    }

    @Override
    public Component getLastComponent( Container container )
    {
      return mixSlider;
    }

    @Override
    public Component getDefaultComponent( Container container )
    {
      return enabledBoxes[0];
    }
  }

} // end class ParametricEqualizerPanel
