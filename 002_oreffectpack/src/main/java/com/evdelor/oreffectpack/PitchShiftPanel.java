/*
 * Keeps a PitchShift and its editing controls in step in both directions. updateData copies the
 * model into every control while applyingField is true, so the listener calls those changes
 * trigger are ignored. User edits reach the model by four paths: a focused slider drag through
 * stateChanged, Enter in a field through actionPerformed, typed text through a commit task queued
 * on the executor, and the step keys through action objects, such as the overlap ones, that read a
 * slider, set the model and call updateData. Losing focus commits a field or slider again with the
 * undo flag set. The executor lives from ancestorAdded to ancestorRemoved.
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
 * Editor panel for a PitchShift: pitch ratio (field in percent, slider in thousandths 500..2000),
 * overlap (field and slider in hundredths 75..95), smoothing (slider in thousandths 10..110),
 * cutoff frequency (field in Hz, logarithmic slider where v (0..1000) maps to 20 * 1000^(v/1000)
 * Hz) and the FFT size.
 */
public class PitchShiftPanel extends JPanel
  implements EffectPanelInterface, ActionListener, FocusListener,
          MouseListener, AncestorListener, ChangeListener, DocumentListener
{

  /**
   * Package-visible, like the sliders below, so the key action classes can call its setters and
   * step from the sliders' positions.
   */
  PitchShift             effect;
  AudioFormat            format;

  /**
   * Positions are in the units the step actions work in: thousandths for pitch ratio and
   * smoothing, hundredths for overlap, and a 0..1000 logarithmic position for frequency.
   */
  JSlider                pitchRatioSlider;
  JSlider                overlapSlider;
  JSlider                smoothingSlider;
  JSlider                frequencySlider;
  JTextField             pitchRatioField;
  JTextField             overlapField;
  JTextField             frequencyField;
  JComboBox<String>      fftSizeCombo;

  private JMenuItem      enableItem;
  private JMenuItem      disableItem;
  private JPopupMenu     popupMenu;
  /**
   * Assigned from the effect each time the popup opens, so the enable and disable items act on the
   * current effect's first automation.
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
   * False while the key actions refresh the controls, so the slider moves they cause are not
   * applied back to the model.
   */
  boolean                renderingEnabled;
  /**
   * Null until the first ancestorAdded, so edits made before then schedule nothing.
   */
  private ScheduledExecutorService executor;

  /**
   * Builds the rows into an inner panel, binds the step keys, installs the tab order and fills the
   * controls from the effect; the executor for typed edits is created only later, on
   * ancestorAdded.
   */
  public PitchShiftPanel( PitchShift effect, AudioFormat format )
  {

    JPanel              panel       = new JPanel();
    GridBagLayout       gbl         = new GridBagLayout();
    GridBagConstraints  gbc         = new GridBagConstraints();

    this.effect = effect;
    this.format = format;
    panel.setLayout( gbl );

    Hashtable<Integer, SliderLabel> timeLabels = new Hashtable<Integer, SliderLabel>();
    timeLabels.put( 500, new SliderLabel( "0.5" ) );
    timeLabels.put( 1000, new SliderLabel( "1" ) );
    timeLabels.put( 1500, new SliderLabel( "1.5" ) );
    timeLabels.put( 2000, new SliderLabel( "2" ) );
    pitchRatioField = new JTextField( 6 );
    // Ratio in thousandths: position 1000 is a ratio of 1, which updateData shows in the field as
    // 100.0 percent.
    pitchRatioSlider = new JSlider( JSlider.HORIZONTAL, 500, 2000, 1000 );
    pitchRatioSlider.setLabelTable( timeLabels );
    // The row title is automation 0's, the same automation the popup menu switches on and off.
    addRow( panel, gbl, gbc, 0, effect.getAutomation( 0 ).getTitle(), pitchRatioField, pitchRatioSlider );

    Hashtable<Integer, SliderLabel> ratioLabels = new Hashtable<Integer, SliderLabel>();
    ratioLabels.put( 75, new SliderLabel( "75" ) );
    ratioLabels.put( 80, new SliderLabel( "80" ) );
    ratioLabels.put( 85, new SliderLabel( "85" ) );
    ratioLabels.put( 90, new SliderLabel( "90" ) );
    ratioLabels.put( 95, new SliderLabel( "95" ) );
    overlapField = new JTextField( 6 );
    // updateData at the end of the constructor moves this slider to the effect's overlap, e.g. 0.8
    // to position 80.
    overlapSlider = new JSlider( JSlider.HORIZONTAL, 75, 95, 95 );
    overlapSlider.setLabelTable( ratioLabels );
    addRow( panel, gbl, gbc, 1, effect.languageObject.get( "overlap" ), overlapField, overlapSlider );

    Hashtable<Integer, SliderLabel> detuneLabels = new Hashtable<Integer, SliderLabel>();
    detuneLabels.put( 10, new SliderLabel( "0.01" ) );
    detuneLabels.put( 35, new SliderLabel( "0.035" ) );
    detuneLabels.put( 60, new SliderLabel( "0.06" ) );
    detuneLabels.put( 85, new SliderLabel( "0.085" ) );
    detuneLabels.put( 110, new SliderLabel( "0.11" ) );
    smoothingSlider = new JSlider( JSlider.HORIZONTAL, 10, 110, 20 );
    smoothingSlider.setLabelTable( detuneLabels );
    // A null control leaves out the field column, so smoothing is changed only by slider and keys;
    // its thousandths make position 35 a smoothing of 0.035.
    addRow( panel, gbl, gbc, 2, effect.languageObject.get( "smoothing" ), null, smoothingSlider );

    Hashtable<Integer, SliderLabel> frequencyLabels = new Hashtable<Integer, SliderLabel>();
    frequencyLabels.put( 0, new SliderLabel( "20" ) );
    frequencyLabels.put( 200, new SliderLabel( "80" ) );
    frequencyLabels.put( 400, new SliderLabel( "320" ) );
    frequencyLabels.put( 600, new SliderLabel( "1.3k" ) );
    frequencyLabels.put( 800, new SliderLabel( "5.0k" ) );
    frequencyLabels.put( 1000, new SliderLabel( "20k" ) );
    frequencyField = new JTextField( 6 );
    // Logarithmic: position 600 gives 20 * 1000^0.6, about 1262 Hz, the label 1.3k; position 1000
    // gives 20000 Hz.
    frequencySlider = new JSlider( JSlider.HORIZONTAL, 0, 1000, 0 );
    frequencySlider.setLabelTable( frequencyLabels );
    addRow( panel, gbl, gbc, 3, effect.languageObject.get( "cutoffFrequency" ),
        frequencyField, frequencySlider );

    // Item index i stands for PitchShift.fftSizes[i].
    String[] sizes = new String[PitchShift.fftSizes.length];
    for ( int i = 0; i < sizes.length; i++ )
    {
      sizes[i] = Integer.toString( PitchShift.fftSizes[i] );
    }
    // updateData selects items from code, which also fires actionPerformed; the applyingField
    // check there keeps that selection from being re-applied to the effect with the undo flag
    // true.
    fftSizeCombo = new JComboBox<String>( sizes );
    fftSizeCombo.addActionListener( this );
    // A null slider: the combo gets only the focus listener, not the text field listeners.
    addRow( panel, gbl, gbc, 4, effect.languageObject.get( "fftSize" ), fftSizeCombo, null );

    // Fresh layout objects for the outer panel, which pins the row panel to the top left and
    // stretches it across.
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

    // Popup menu for the pitch ratio automation, on its field and slider.
    popupMenu = new JPopupMenu();
    enableItem = popupMenu.add( effect.languageObject.get( "enableAutomation" ) );
    enableItem.addActionListener( this );
    disableItem = popupMenu.add( effect.languageObject.get( "disableAutomation" ) );
    disableItem.addActionListener( this );
    automation = null;

    // Up/Down step finely and Page Up/Page Down coarsely, on the slider the action reads and on
    // the field of the same value.
    AbstractAction[] timeActions = { new PitchShiftRatioIncrementAction( this ),
        new PitchShiftRatioDownAction( this ), new PitchShiftRatioCoarseIncrementAction( this ),
        new PitchShiftRatioCoarseDecrementAction( this ) };
    // Field and slider share the same action objects, so a key gives the same step whichever of
    // the two has focus.
    bindKeys( pitchRatioField, "pitchRatio", timeActions );
    bindKeys( pitchRatioSlider, "pitchRatio", timeActions );
    // In bindKeys order: Up adds one hundredth, Down removes one, Page Up adds five and Page Down
    // removes five.
    AbstractAction[] ratioActions = { new PitchShiftOverlapUpAction( this ),
        new PitchShiftOverlapDecrementAction( this ), new PitchShiftOverlapUp5Action( this ),
        new PitchShiftOverlapDown5Action( this ) };
    bindKeys( overlapField, "overlap", ratioActions );
    bindKeys( overlapSlider, "overlap", ratioActions );
    bindKeys( smoothingSlider, "smoothing", new AbstractAction[] {
        new PitchShiftSmoothingIncrementAction( this ), new PitchShiftSmoothingDecrementAction( this ),
        new PitchShiftSmoothingCoarseIncrementAction( this ),
        new PitchShiftSmoothingCoarseDecrementAction( this ) } );
    AbstractAction[] frequencyActions = { new PitchShiftFrequencyUpAction( this ),
        new PitchShiftFrequencyDownAction( this ), new PitchShiftFrequencyUp100Action( this ),
        new PitchShiftFrequencyDown100Action( this ) };
    bindKeys( frequencyField, "cutoffFrequency", frequencyActions );
    bindKeys( frequencySlider, "cutoffFrequency", frequencyActions );

    applyingField = false;
    renderingEnabled = true;
    pendingCommits = 0;
    // With no executor yet, the document events from updateData's setText calls cannot queue a
    // commit.
    executor = null;
    // As focus cycle root the panel keeps Tab and Shift+Tab inside its own order, wrapping from
    // the FFT combo back to the pitch field.
    setFocusTraversalPolicy( new FocusPolicy() );
    setFocusCycleRoot( true );

    updateData();

    this.addAncestorListener( this );
  } // end constructor PitchShiftPanel()

  /**
   * Adds a label, an optional control and an optional slider as one grid row, and registers the
   * listeners.
   */
  private void addRow( JPanel panel, GridBagLayout gbl, GridBagConstraints gbc, int row,
                       String text, JComponent control, JSlider slider )
  {
    JLabel label = new JLabel( text );
    // gbc is shared by every row, so each constraint this row needs is set again here rather than
    // inherited from the row before.
    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbc.insets.left = 0;
    // Five pixels above each row except the first.
    gbc.insets.top = row == 0 ? 0 : 5;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints( label, gbc );
    panel.add( label );

    if ( control != null )
    {
      // Every control commits on focus loss; text fields also commit on Enter, queue commits while
      // typing, and take mouse events for the popup.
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
      // Ticks at a quarter of the range: 375 for pitch (500..2000), 5 for overlap, 25 for
      // smoothing and 250 for frequency.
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
      // WHEN_FOCUSED: the keys act only while this component has focus; the map key is name plus
      // suffix, such as overlapPageDown.
      component.getInputMap( WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( keys[i], 0 ), name + suffixes[i] );
      component.getActionMap().put( name + suffixes[i], actions[i] );
    }
  }

  /**
   * Rounded, not truncated, so a frequency set from position v (rounded to 0.1 Hz) shows at v
   * again and the one-step key actions do not stick.
   */
  private static int sliderPosition( float frequency )
  {
    // Inverse of the slider mapping: 1262 Hz gives 1000 * ln(63.1) / ln(1000), about 600; 20 Hz
    // gives 0 and 20000 Hz gives 1000.
    return (int) Math.round( 1000.0 * Math.log( frequency / 20.0f ) / Math.log( 1000.0 ) );
  }

  /**
   * Null or a non-PitchShift is ignored. The controls are not refreshed here.
   */
  public void setEffect( EffectInterface effect )
  {
    if ( effect instanceof PitchShift )
    {
      this.effect = (PitchShift) effect;
    }
  }

  @Override
  public void stateChanged( ChangeEvent ce )
  {
    // Only user moves of a focused slider count; the key actions and updateData set the model
    // themselves. Dragging applies with false, and focusLost applies again with true.
    JSlider slider = (JSlider) ce.getSource();
    if ( !slider.hasFocus() || applyingField || !renderingEnabled )
    {
      return;
    }
    commitSlider( slider, false );
  }

  /**
   * A slider still at the position of the effect's value applies that value, so leaving it
   * unmoved keeps a typed value that lies between two positions.
   */
  private void commitSlider( JSlider slider, boolean registerUndo )
  {
    if ( slider == pitchRatioSlider )
    {
      // Example: a ratio of 1.2346 sits at position 1235; committing there keeps 1.2346, while
      // position 1236 stores 1.236.
      effect.setPitchRatio( slider.getValue() == Math.round( effect.pitchRatio * 1000 )
          ? effect.pitchRatio : (float) Round.round( slider.getValue() / 1000.0f, 3 ), registerUndo );
      // The slider has focus, not the field, so this setText queues no commit.
      pitchRatioField.setText( Double.toString( Round.round( effect.pitchRatio * 100, 1 ) ) );
    }
    else if ( slider == overlapSlider )
    {
      effect.setOverlap( slider.getValue() == Math.round( effect.getOverlap() * 100 )
          ? effect.getOverlap() : (float) Round.round( slider.getValue() / 100.0f, 2 ), registerUndo );
      overlapField.setText( Double.toString( Round.round( effect.getOverlap() * 100, 1 ) ) );
    }
    else if ( slider == smoothingSlider )
    {
      // No position check: any commit stores the slider's thousandth, e.g. position 20 gives 0.02.
      effect.setSmoothing( (float) Round.round( slider.getValue() / 1000.0f, 3 ), registerUndo );
    }
    else if ( slider == frequencySlider )
    {
      // Position 600 stores 20 * 1000^0.6 rounded to 0.1 Hz, about 1261.9.
      effect.setCutoffFrequency( slider.getValue() == sliderPosition( effect.cutoffFrequency )
          ? effect.cutoffFrequency : (float) Round.round(
          20 * Math.pow( 1000, slider.getValue() / 1000.0f ), 1 ), registerUndo );
      frequencyField.setText( Double.toString( Round.round( effect.cutoffFrequency, 1 ) ) );
    }
  }

  /**
   * Applies a field's text; text out of range or unparsable is replaced by the model's value.
   */
  private void commitField( JTextField field, boolean registerUndo )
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
    // The pitch field is in percent, so 150 stores a ratio of 1.5; the overlap field likewise
    // turns 80 into 0.8, and the frequency field is in Hz as typed.
    if ( field == pitchRatioField && value >= 50 && value <= 200 )
    {
      effect.setPitchRatio( value / 100, registerUndo );
    }
    else if ( field == overlapField && value >= 75 && value <= 95 )
    {
      effect.setOverlap( value / 100, registerUndo );
    }
    else if ( field == frequencyField && value >= 20 && value <= 20000 )
    {
      effect.setCutoffFrequency( value, registerUndo );
    }
    // Runs for accepted values too, so the field then shows the model's rounded text, e.g. 150 as
    // 150.0.
    updateData();
  }

  @Override
  public void focusGained( FocusEvent fe )
  {
  }

  @Override
  public void focusLost( FocusEvent fe )
  {
    // Leaving a field or slider commits with the undo flag true; Enter and drags commit the same
    // value with false before that.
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
    if ( source == fftSizeCombo )
    {
      if ( !applyingField )
      {
        // The selected index picks the size from PitchShift.fftSizes, in the order the items were
        // added.
        effect.setFftSize( PitchShift.fftSizes[fftSizeCombo.getSelectedIndex()], true );
      }
    }
    else if ( source == enableItem )
    {
      // automation was set by showPopupIfTrigger when the menu opened.
      automation.setIsActive( true, true );
    }
    else if ( source == disableItem )
    {
      automation.setIsActive( false, true );
    }
    else if ( source instanceof JTextField )
    {
      // Enter in a text field applies it at once, with the undo flag false.
      commitField( (JTextField) source, false );
    }
  }

  /**
   * Shows the menu of the pitch ratio automation on the platform's popup trigger.
   */
  private void showPopupIfTrigger( MouseEvent me )
  {
    // Called from both press and release because platforms differ on which of the two is the popup
    // trigger.
    if ( !me.isPopupTrigger() )
    {
      return;
    }
    Object source = me.getSource();
    if ( source != pitchRatioField && source != pitchRatioSlider )
    {
      return;
    }
    // Read again at each popup so a replaced effect's automation is the one shown.
    automation = effect.getAutomation( 0 );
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
   * Queues a PitchShiftFieldUpdateTask 800 ms after a typed edit of a focused field. Text set by
   * code (unfocused field, or while a commit applies) schedules nothing.
   */
  private void scheduleFieldCommit( DocumentEvent de )
  {
    if ( applyingField || executor == null )
    {
      return;
    }
    for ( JTextField field : new JTextField[] { pitchRatioField, overlapField, frequencyField } )
    {
      if ( de.getDocument() == field.getDocument() && field.hasFocus() )
      {
        // One count per queued task: three keystrokes queue three tasks and leave a count of 3.
        pendingCommits++;
        // The single pool thread runs the task off the event thread; refresh is how it gets back
        // to updateData.
        executor.schedule( new PitchShiftFieldUpdateTask( this, field ), 800, TimeUnit.MILLISECONDS );
      }
    }
  }

  @Override
  public void ancestorAdded( AncestorEvent ae )
  {
    // A new executor each time, since ancestorRemoved shuts the previous one down and a shut-down
    // executor rejects new tasks; the count restarts with it.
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
   * Runs updateData on the event thread and waits for it; called by the commit task from its
   * own thread.
   */
  void refresh()
  {
    try
    {
      // invokeAndWait blocks the calling thread until updateData has run on the event thread;
      // called from the event thread itself it throws instead.
      SwingUtilities.invokeAndWait( new PitchShiftRepaintTask( this ) );
    }
    catch ( InterruptedException | InvocationTargetException e )
    {
      Thread.currentThread().interrupt();
    }
  }

  public void updateData()
  {
    // The previous flag is kept and restored rather than cleared, so a commit that set
    // applyingField before calling updateData is still guarded afterwards.
    boolean applying = applyingField;
    applyingField = true;
    // setValue fires stateChanged, which returns early because applyingField is now true.
    pitchRatioSlider.setValue( Math.round( effect.pitchRatio * 1000 ) );
    pitchRatioField.setText( Double.toString( Round.round( effect.pitchRatio * 100, 1 ) ) );
    overlapSlider.setValue( Math.round( effect.getOverlap() * 100 ) );
    overlapField.setText( Double.toString( Round.round( effect.getOverlap() * 100, 1 ) ) );
    smoothingSlider.setValue( Math.round( effect.getSmoothing() * 1000 ) );
    frequencySlider.setValue( sliderPosition( effect.cutoffFrequency ) );
    frequencyField.setText( Double.toString( Round.round( effect.cutoffFrequency, 1 ) ) );
    // A size missing from fftSizes leaves the combo's selection as it was.
    for ( int i = 0; i < PitchShift.fftSizes.length; i++ )
    {
      if ( PitchShift.fftSizes[i] == effect.getFftSize() )
      {
        fftSizeCombo.setSelectedIndex( i );
      }
    }
    applyingField = applying;
  } // end method updateData()

  /**
   * Switches all eight edit controls together; the labels stay as they are.
   */
  public void enableControls( boolean enable )
  {
    pitchRatioSlider.setEnabled( enable );
    pitchRatioField.setEnabled( enable );
    overlapSlider.setEnabled( enable );
    overlapField.setEnabled( enable );
    smoothingSlider.setEnabled( enable );
    frequencySlider.setEnabled( enable );
    frequencyField.setEnabled( enable );
    fftSizeCombo.setEnabled( enable );
  } // end method enableControls()

  /**
   * Tab order: each field followed by its slider, then the smoothing slider and the FFT size,
   * cycling round.
   */
  private final class FocusPolicy extends ContainerOrderFocusTraversalPolicy
  {
    private Component[] order()
    {
      // Built anew on each call from the current fields, so the order matches the components in
      // place.
      return new Component[] { pitchRatioField, pitchRatioSlider, overlapField, overlapSlider, smoothingSlider,
          frequencyField, frequencySlider, fftSizeCombo };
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
      // -1 for a component outside the order; the two step methods map it to the first or last
      // entry.
      return -1;
    }

    @Override
    public Component getComponentAfter( Container container, Component component )
    {
      Component[] order = order();
      // Wraps: from fftSizeCombo, index 7, to index 0, the pitch field; an unknown component (-1)
      // also goes to index 0.
      return order[( indexOf( component ) + 1 ) % order.length];
    }

    @Override
    public Component getComponentBefore( Container container, Component component )
    {
      Component[] order = order();
      int i = indexOf( component );
      // Index 0 or an unknown component steps back to the last entry, fftSizeCombo; index 3 steps
      // back to overlapField.
      return order[( i <= 0 ? order.length : i ) - 1];
    }

    @Override
    public Component getFirstComponent( Container container )
    {
      return pitchRatioField;
    }

    @Override
    public Component getLastComponent( Container container )
    {
      return fftSizeCombo;
    }

    @Override
    public Component getDefaultComponent( Container container )
    {
      return pitchRatioField;
    }
  }

} // end class PitchShiftPanel
