/*
 * Builds and drives the Swing editor for a three-band Compressor: one CompressorControlsPanel tab
 * per band, plus a CrossoverPanel tab at index 3. updateData copies the compressor's current
 * values into every control. enableControls switches the controls on or off while keeping the same
 * per-point threshold and ratio rules that updateData applies. Right-clicking certain controls
 * opens a popup whose two items toggle the matching Automation; the choice is carried from
 * showPopupMenu to actionPerformed in the automation field. Level meters are refreshed by a 100 ms
 * Timer that ancestorAdded, ancestorRemoved and changed start and stop as the panel is shown or
 * playback changes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.sound.sampled.AudioFormat;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CompressorPanel
extends JPanel
implements EffectPanelInterface, CompressorListener, ActionListener, MouseListener, AncestorListener, ChangeListener
{
    /**
     * Indexed by band 0 to 2. The same index is the band argument to the Compressor getters and
     * the index into GAIN_AUTOMATIONS, SIDE_GAIN_AUTOMATIONS, ATTACK_AUTOMATIONS and
     * RELEASE_AUTOMATIONS in showPopupMenu.
     */
    CompressorControlsPanel[] bandPanels;
    CrossoverPanel masterPanel;
    JTabbedPane tabs;
    /**
     * Index of the selected tab, kept in step by stateChanged and by CompressorPanelFocusPolicy.
     * The policy reads it to pick the band panel whose controls follow or precede the tab strip.
     */
    int selectedTab;
    private JPopupMenu popupMenu;
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    /**
     * Set by showPopupMenu to the automation of the right-clicked control, or to null.
     * actionPerformed acts on whatever is left here, so the menu items rely on the popup having
     * been opened first.
     */
    private Automation automation;
    Compressor compressor;
    /**
     * Non-null while meter updates are scheduled. Each start creates a fresh Timer because a
     * cancelled java.util.Timer cannot schedule again.
     */
    private Timer meterTimer;
    boolean active;
    /**
     * Created as a one-thread scheduled pool in ancestorAdded and shut down in ancestorRemoved, so
     * a new pool exists for each attachment of the panel.
     */
    ScheduledExecutorService executor;
    int ticks;

    /**
     * Labels are looked up through compressor.language here, so that table must be usable when the
     * panel is built. The crossover clamping at the end writes into the compressor's saved
     * crossover fields.
     */
    public CompressorPanel(Compressor compressor, AudioFormat format)
    {
        super();
        // With Version.NEXT_VERSION, the ancestor listener and the CompressorListener registration
        // happen first, so changed() runs on this panel for later compressor changes. Otherwise
        // the ancestor listener is added last and no change subscription is made.
        if (Version.NEXT_VERSION)
        {
            meterTimer = null;
            this.addAncestorListener(this);
            compressor.listeners.add(CompressorListener.class, this);
        }
        this.compressor = compressor;
        // Each band panel receives this panel, its band index and the compressor, so all three
        // edit the same Compressor object.
        bandPanels = new CompressorControlsPanel[3];
        this.bandPanels[0] = new CompressorControlsPanel(
                this,
                0,
                this.compressor);
        this.bandPanels[1] = new CompressorControlsPanel(
                this,
                1,
                this.compressor);
        this.bandPanels[2] = new CompressorControlsPanel(
                this,
                2,
                this.compressor);
        this.masterPanel = new CrossoverPanel(this);
        this.tabs = new JTabbedPane();
        // Tabs are added as band 0, 1 and 2, then the crossover panel. Tab indices below 3 are
        // therefore bands, an order that CompressorPanelFocusPolicy depends on.
        this.tabs.add(
                new ObfuscatedString(new long[] {
                        5065456756107856253L,
                        -5270651634810611867L
                }).toString(),
                this.bandPanels[0]);
        this.tabs.add(
                new ObfuscatedString(new long[] {
                        -1926661749971758437L,
                        7113891076104803489L,
                        3373094300035536732L
                }).toString(),
                this.bandPanels[1]);
        this.tabs.add(
                new ObfuscatedString(new long[] {
                        -5975610787546747220L,
                        3143751186891010297L
                }).toString(),
                this.bandPanels[2]);
        this.tabs.add(
                this.compressor.language.get(new ObfuscatedString(new long[] {
                        -8373591416633947368L,
                        -4654550990039905491L
                }).toString()),
                this.masterPanel);
        this.tabs.addChangeListener(this);
        this.add(this.tabs);
        this.selectedTab = 0;
        // Both items share this panel as their listener; showPopupMenu hides whichever item does
        // not apply.
        this.popupMenu = new JPopupMenu();
        this.enableItem = this.popupMenu.add(this.compressor.language.get(new ObfuscatedString(new long[] { 1034803758684860771L, 4209646436023784365L, 683783342693354562L }).toString()));
        this.enableItem.addActionListener(this);
        this.disableItem = this.popupMenu.add(this.compressor.language.get(new ObfuscatedString(new long[] { -5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L }).toString()));
        this.disableItem.addActionListener(this);
        this.automation = null;
        this.active = false;
        this.executor = null;
        this.ticks = 0;
        // Replaces the default container order with the hand-written sequence in
        // CompressorPanelFocusPolicy.
        this.setFocusTraversalPolicy(new CompressorPanelFocusPolicy(this));
        // Controls are filled from the unclamped crossover values. The clamping below affects only
        // savedLowCrossover and savedHighCrossover; lowCrossover and highCrossover keep their
        // values.
        this.updateData();
        if (this.compressor.lowCrossover < 300.0f || this.compressor.lowCrossover > 6000.0f)
        {
            Debug.print(new ObfuscatedString(
                    new long[] {
                            4946427545367296569L,
                            -5284592742353441729L,
                            -6372473503167257579L,
                            2523526437500024135L,
                            3129204458153919390L,
                            -6016671294509211442L,
                            -7078002192967395168L,
                            -7068109805117389709L,
                            -1372660482221233549L
                    }).toString());
        }
        // Out-of-range values are logged, then clamped into the saved copy. A lowCrossover of 250
        // Hz is stored as 300, one of 7000 Hz as 6000, and 1000 Hz passes through unchanged.
        this.compressor.savedLowCrossover = Math.min(6000.0f, Math.max(300.0f, this.compressor.lowCrossover));
        if (this.compressor.highCrossover < 500.0f || this.compressor.highCrossover > 10000.0f)
        {
            Debug.print(new ObfuscatedString(
                    new long[] {
                            -4174632765047062096L,
                            4942477992917575100L,
                            -8849861161029148925L,
                            -812012170508502847L,
                            -6646112290405870224L,
                            -244185159204767126L,
                            -1174070717635789599L,
                            -6046757393756235003L,
                            3452897482277830757L
                    }).toString());
        }
        // Same clamp for the high crossover over 500 to 10000 Hz; for example, 400 Hz becomes 500
        // and 12000 Hz becomes 10000.
        this.compressor.savedHighCrossover = Math.min(10000.0f, Math.max(500.0f, this.compressor.highCrossover));
        if (!Version.NEXT_VERSION)
            this.addAncestorListener(this);
    }

    /**
     * Null and non-Compressor effects are ignored without error. Only the reference is swapped, so
     * the controls keep showing the old values until updateData is called.
     */
    public void setEffect(EffectInterface effect)
    {
        if (effect == null)
        {
            return;
        }
        if (!(effect instanceof Compressor))
        {
            return;
        }
        this.compressor = (Compressor)effect;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        if (e.getSource() == this.tabs)
        {
            this.selectedTab = this.tabs.getSelectedIndex();
        }
    }

    /**
     * Acts on the automation picked by the last showPopupMenu; both items pass true as the second
     * argument to setIsActive.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == this.enableItem)
        {
            this.automation.setIsActive(true, true);
        }
        else if (e.getSource() == this.disableItem)
        {
            this.automation.setIsActive(false, true);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {}

    /**
     * Called from both mousePressed and mouseReleased because Swing reports the popup trigger on
     * press on some platforms and on release on others. The right-button and isPopupTrigger tests
     * keep the menu closed for other presses.
     */
    private void showPopupMenu(MouseEvent e)
    {
        if (!SwingUtilities.isRightMouseButton(e))
        {
            return;
        }
        if (!e.isPopupTrigger())
        {
            return;
        }
        // Cleared first, so a right-click on a control with no automation leaves the menu hidden
        // instead of reusing an earlier choice.
        this.automation = null;
        // All three bands are scanned because the clicked component may sit on any band panel. A
        // match selects that band's gain, side gain, attack or release automation.
        for (int i = 0; i < 3; ++i)
        {
            if (
                e.getSource() == this.bandPanels[i].gainField ||
                e.getSource() == this.bandPanels[i].gainSlider)
            {
                this.automation = this.compressor.getAutomation(Compressor.GAIN_AUTOMATIONS[i]);
            }
            else if (
                e.getSource() == this.bandPanels[i].sideGainField ||
                e.getSource() == this.bandPanels[i].sideGainSlider)
            {
                this.automation = this.compressor.getAutomation(Compressor.SIDE_GAIN_AUTOMATIONS[i]);
            }
            else if (
                e.getSource() == this.bandPanels[i].attackField ||
                e.getSource() == this.bandPanels[i].attackSlider)
            {
                this.automation = this.compressor.getAutomation(Compressor.ATTACK_AUTOMATIONS[i]);
            }
            else if (
                e.getSource() == this.bandPanels[i].releaseField ||
                e.getSource() == this.bandPanels[i].releaseSlider)
            {
                this.automation = this.compressor.getAutomation(Compressor.RELEASE_AUTOMATIONS[i]);
            }
        }
        // Crossover panel controls map to fixed automation indices: 12 for the low cutoff pair, 13
        // for the high cutoff pair and 14 for the ratio pair.
        if (
                e.getSource() == this.masterPanel.lowCutoffField ||
                e.getSource() == this.masterPanel.lowCutoffSlider)
        {
            this.automation = this.compressor.getAutomation(12);
        }
        else if (
                e.getSource() == this.masterPanel.highCutoffField ||
                e.getSource() == this.masterPanel.highCutoffSlider)
        {
            this.automation = this.compressor.getAutomation(13);
        }
        else if (
                e.getSource() == this.masterPanel.ratioField ||
                e.getSource() == this.masterPanel.ratioSlider)
        {
            this.automation = this.compressor.getAutomation(14);
        }
        if (this.automation == null)
        {
            return;
        }
        // Only the item that would change the state is shown: an active automation offers the
        // disable item, an inactive one the enable item.
        this.enableItem.setVisible(!this.automation.getIsActive());
        this.disableItem.setVisible(this.automation.getIsActive());
        this.popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        this.showPopupMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        this.showPopupMenu(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

    /**
     * Blocks the caller until CompressorUpdateDataTask has run on the event dispatch thread. It
     * must be called from another thread, because invokeAndWait throws an Error when called on the
     * dispatch thread itself.
     */
    void updateDataOnEdt()
    {
        try
        {
            SwingUtilities.invokeAndWait(new CompressorUpdateDataTask(this));
        }
        catch (InvocationTargetException | InterruptedException ex)
        {
            // the update is skipped silently
        }
    }

    /**
     * Refreshes every control from the compressor without changing the compressor. For each band
     * it first selects the first linked curve point, which later lines read for slope and
     * threshold. If a band has no linked point, selectedPoint keeps its previous value and the
     * threshold and ratio enable states are left alone.
     */
    public void updateData()
    {
        for (int j = 0; j < 3; ++j)
        {
            for (int i = 0; i < this.compressor.getPointCount(j); ++i)
            {
                if (!this.compressor.isPointLinked(j, i))
                {
                    continue;
                }
                this.bandPanels[j].selectedPoint = i;
                // At the first and the last point, the threshold pair is turned off. At point 0
                // the ratio slider is turned off too, and either break ends the search after the
                // first linked point.
                if (i == 0 || i == this.compressor.getPointCount(j) - 1)
                {
                    this.bandPanels[j].thresholdSlider.setEnabled(false);
                    this.bandPanels[j].thresholdField.setEnabled(false);
                }
                else
                {
                    // Threshold and ratio follow attackField's enable state, so a refresh does not
                    // turn on controls that enableControls has turned off.
                    this.bandPanels[j].thresholdSlider.setEnabled(this.bandPanels[j].attackField.isEnabled());
                    this.bandPanels[j].thresholdField.setEnabled(this.bandPanels[j].attackField.isEnabled());
                }
                if (i == 0)
                {
                    this.bandPanels[j].ratioSlider.setEnabled(false);
                    break;
                }
                this.bandPanels[j].ratioSlider.setEnabled(this.bandPanels[j].attackField.isEnabled());
                break;
            }
            this.bandPanels[j].linkCheckBox.setSelected(this.compressor.linkedChannels);
            // The bypass box is usable only while the link box is selected, the same rule that
            // enableControls applies when enabling.
            if (this.bandPanels[j].linkCheckBox.isSelected())
            {
                this.bandPanels[j].bypassCheckBox.setEnabled(true);
            }
            else
            {
                this.bandPanels[j].bypassCheckBox.setEnabled(false);
            }
            this.bandPanels[j].bypassCheckBox.setSelected(this.compressor.monoMode);
            float xSlope = this.compressor.getSegmentSlopeX(j, this.bandPanels[j].selectedPoint);
            float ySlope = this.compressor.getSegmentSlopeY(j, this.bandPanels[j].selectedPoint);
            // The ratio slider packs both directions into one scale. Slopes of 1 and 1 give 90 and
            // "1.0:1.0". A ySlope above 1 gives 100 minus ten times it, so 4.0 becomes 60 with
            // "1.0:4.0". Otherwise the value is 80 plus ten times xSlope, so 0.5 becomes 85 with
            // "0.5:1.0".
            if (xSlope == 1.0f && ySlope == 1.0f)
            {
                this.bandPanels[j].ratioSlider.setValue(90);
                this.bandPanels[j].ratioField.setText("1.0:1.0");
                this.bandPanels[j].headerLabel.setText("");
            }
            else if (this.compressor.getSegmentSlopeY(j, this.bandPanels[j].selectedPoint) > 1.0f)
            {
                this.bandPanels[j].ratioSlider.setValue(100 - (int)(ySlope * 10.0f));
                this.bandPanels[j].ratioField.setText("1.0:" + Round.round(ySlope, 1));
                this.bandPanels[j].headerLabel.setText(this.compressor.language.get(new ObfuscatedString(new long[] { 2481984352215787335L, 3737046862768121357L }).toString()));
            }
            else
            {
                this.bandPanels[j].ratioSlider.setValue(80 + (int)(xSlope * 10.0f));
                this.bandPanels[j].ratioField.setText(Round.round(xSlope, 1) + ":1.0");
                this.bandPanels[j].headerLabel.setText(this.compressor.language.get(new ObfuscatedString(new long[] { -3827010707136928428L, 4957176964737811738L }).toString()));
            }
            // The threshold slider holds tenths, so a threshold of -20.5 becomes slider value -205
            // while the field shows -20.5.
            this.bandPanels[j].thresholdSlider.setValue((int)(this.compressor.getThreshold(j, this.bandPanels[j].selectedPoint) * 10.0f));
            this.bandPanels[j].thresholdField.setText(Float.toString((float)Round.round(this.compressor.getThreshold(j, this.bandPanels[j].selectedPoint), 1)));
            // Attack, release and hold are cast to int for both slider and field, so 12.9 ms shows
            // as 12.
            this.bandPanels[j].attackSlider.setValue((int)this.compressor.getAttackMs(j));
            this.bandPanels[j].attackField.setText(Integer.toString((int)this.compressor.getAttackMs(j)));
            this.bandPanels[j].releaseSlider.setValue((int)this.compressor.getReleaseMs(j));
            this.bandPanels[j].releaseField.setText(Integer.toString((int)this.compressor.getReleaseMs(j)));
            // The wet slider is a percentage: a mix amount of 0.75 becomes 75.
            this.bandPanels[j].wetSlider.setValue((int)(this.compressor.getMixAmount(j) * 100.0f));
            this.bandPanels[j].holdSlider.setValue((int)this.compressor.getHoldMs(j));
            this.bandPanels[j].holdField.setText(Integer.toString((int)this.compressor.getHoldMs(j)));
            // Gain and side gain sliders also hold tenths, so 3.5 becomes 35, while their text
            // fields show the raw float.
            this.bandPanels[j].gainSlider.setValue((int)(this.compressor.getGainDb(j) * 10.0f));
            this.bandPanels[j].gainField.setText(Float.toString(this.compressor.getGainDb(j)));
            this.bandPanels[j].sideGainSlider.setValue((int)(this.compressor.getSideGainDb(j) * 10.0f));
            this.bandPanels[j].sideGainField.setText(Float.toString(this.compressor.getSideGainDb(j)));
            // Smoothing flag 0 selects the first radio and disables the smoothing pair. Any other
            // value selects the second radio and enables the pair.
            if (this.compressor.getSmoothingFlag(j) == 0)
            {
                this.bandPanels[j].modeOneRadio.setSelected(true);
                this.bandPanels[j].modeTwoRadio.setSelected(false);
            }
            else
            {
                this.bandPanels[j].modeOneRadio.setSelected(false);
                this.bandPanels[j].modeTwoRadio.setSelected(true);
            }
            this.bandPanels[j].smoothingSlider.setValue((int)this.compressor.getSmoothingMs(j));
            this.bandPanels[j].smoothingField.setText(Integer.toString((int)Round.round(this.compressor.getSmoothingMs(j), 0)));
            if (this.compressor.getSmoothingFlag(j) == 0)
            {
                this.bandPanels[j].smoothingField.setEnabled(false);
                this.bandPanels[j].smoothingSlider.setEnabled(false);
            }
            else
            {
                this.bandPanels[j].smoothingField.setEnabled(true);
                this.bandPanels[j].smoothingSlider.setEnabled(true);
            }
            this.bandPanels[j].curveGraph.repaint();
            this.bandPanels[j].sectionTable.updateLabels();
        }
        if (!Version.NEXT_VERSION)
            this.masterPanel.firstCheckBox.setSelected(this.compressor.parallelMix);
        this.masterPanel.secondCheckBox.setSelected(this.compressor.firFilter);
        // crossover sliders use a logarithmic scale over a 20:1 frequency range
        this.masterPanel.highCutoffField.setText(Double.toString(Round.round(this.compressor.highCrossover, 1)));
        // For example, a high crossover of 2000 Hz gives 1000 * ln(4) / ln(20), about 462, and 500
        // Hz gives 0. A low crossover of 1000 Hz gives 1000 * ln(3.33) / ln(20), about 401, and
        // 6000 Hz gives 1000.
        this.masterPanel.highCutoffSlider.setValue((int)(1000.0 * Math.log(this.compressor.highCrossover / 500.0f) / Math.log(20.0)));
        this.masterPanel.lowCutoffField.setText(Double.toString(Round.round(this.compressor.lowCrossover, 1)));
        this.masterPanel.lowCutoffSlider.setValue((int)(1000.0 * Math.log(this.compressor.lowCrossover / 300.0f) / Math.log(20.0)));
        if (Version.NEXT_VERSION)
        {
            // The master mix is shown as a rounded percentage, so 0.456 becomes 46 on both the
            // slider and the field.
            this.masterPanel.ratioSlider.setValue(Math.round(this.compressor.mix * 100.0f));
            this.masterPanel.ratioField.setText(Integer.toString(Math.round(this.compressor.mix * 100.0f)));
        }
        this.masterPanel.updateTabTitles();
    }

    /**
     * Switches every editable control on or off. It repeats the linked-point search of updateData,
     * so it also updates selectedPoint. Threshold and ratio stay off under the endpoint rules even
     * when enabled is true.
     */
    public void enableControls(boolean enabled)
    {
        for (int j = 0; j < 3; ++j)
        {
            for (int i = 0; i < this.compressor.getPointCount(j); ++i)
            {
                if (!this.compressor.isPointLinked(j, i))
                {
                    continue;
                }
                this.bandPanels[j].selectedPoint = i;
                if (i == 0 || i == this.compressor.getPointCount(j) - 1)
                {
                    this.bandPanels[j].thresholdSlider.setEnabled(false);
                    this.bandPanels[j].thresholdField.setEnabled(false);
                }
                else
                {
                    this.bandPanels[j].thresholdSlider.setEnabled(enabled);
                    this.bandPanels[j].thresholdField.setEnabled(enabled);
                }

                if (i == 0)
                {
                    this.bandPanels[j].ratioSlider.setEnabled(false);
                    break;
                }
                this.bandPanels[j].ratioSlider.setEnabled(enabled);
                break;
            }
            // The bypass box follows the link box: it comes on only when enabling and the link box
            // is selected.
            this.bandPanels[j].linkCheckBox.setEnabled(enabled);
            if (enabled && this.bandPanels[j].linkCheckBox.isSelected())
            {
                this.bandPanels[j].bypassCheckBox.setEnabled(true);
            }
            else
            {
                this.bandPanels[j].bypassCheckBox.setEnabled(false);
            }
            this.bandPanels[j].attackSlider.setEnabled(enabled);
            this.bandPanels[j].attackField.setEnabled(enabled);
            this.bandPanels[j].releaseSlider.setEnabled(enabled);
            this.bandPanels[j].releaseField.setEnabled(enabled);
            this.bandPanels[j].wetSlider.setEnabled(enabled);
            this.bandPanels[j].holdSlider.setEnabled(enabled);
            this.bandPanels[j].holdField.setEnabled(enabled);
            this.bandPanels[j].gainSlider.setEnabled(enabled);
            this.bandPanels[j].gainField.setEnabled(enabled);
            this.bandPanels[j].sideGainSlider.setEnabled(enabled);
            this.bandPanels[j].sideGainField.setEnabled(enabled);
            this.bandPanels[j].modeOneRadio.setEnabled(enabled);
            this.bandPanels[j].modeTwoRadio.setEnabled(enabled);
            // The smoothing controls need both enabled set to true and a nonzero smoothing flag.
            if (this.compressor.getSmoothingFlag(j) == 0 || !enabled)
            {
                this.bandPanels[j].smoothingField.setEnabled(false);
                this.bandPanels[j].smoothingSlider.setEnabled(false);
            }
            else if (enabled)
            {
                this.bandPanels[j].smoothingField.setEnabled(true);
                this.bandPanels[j].smoothingSlider.setEnabled(true);
            }
            this.bandPanels[j].removeButton.setEnabled(enabled);
            this.bandPanels[j].resetButton.setEnabled(enabled);
        }
        if (!Version.NEXT_VERSION)
            this.masterPanel.firstCheckBox.setEnabled(enabled);
        this.masterPanel.secondCheckBox.setEnabled(enabled);
        this.masterPanel.highCutoffField.setEnabled(enabled);
        this.masterPanel.highCutoffSlider.setEnabled(enabled);
        this.masterPanel.lowCutoffField.setEnabled(enabled);
        this.masterPanel.lowCutoffSlider.setEnabled(enabled);
        if (Version.NEXT_VERSION)
        {
            this.masterPanel.ratioSlider.setEnabled(enabled);
            this.masterPanel.ratioField.setEnabled(enabled);
        }
    }

    /**
     * Runs when the panel joins a shown hierarchy. It sets sideChainActive, which changed() also
     * tests, and starts the meters at once only if the compressor is already playing; otherwise
     * changed() starts them later.
     */
    @Override
    public void ancestorAdded(AncestorEvent arg0)
    {
        this.compressor.sideChainActive = true;
        if (this.compressor.playing)
        {
            this.meterTimer = new Timer();
            this.meterTimer.scheduleAtFixedRate(new CompressorMeterUpdater(this), 0L, 100L);
        }
        this.ticks = 0;
        this.executor = Executors.newScheduledThreadPool(1);
    }

    /**
     * Reverses ancestorAdded: it clears sideChainActive, cancels any meter timer and shuts down
     * the executor created there.
     */
    @Override
    public void ancestorRemoved(AncestorEvent arg0)
    {
        this.compressor.sideChainActive = false;
        if (this.meterTimer != null)
        {
            this.meterTimer.cancel();
            this.meterTimer = null;
        }
        this.executor.shutdown();
    }

    @Override
    public void ancestorMoved(AncestorEvent arg0) {}

    /**
     * While the compressor is playing with sideChainActive set, the meter timer is restarted, with
     * the old one cancelled so that a single updater runs at 100 ms intervals. Otherwise a running
     * timer is stopped and each band's meters are reset.
     */
    @Override
    public final void changed()
    {
        if (this.compressor.playing && this.compressor.sideChainActive)
        {
            if (this.meterTimer != null)
                this.meterTimer.cancel();
            this.meterTimer = new Timer();
            this.meterTimer.scheduleAtFixedRate(new CompressorMeterUpdater(this), 0L, 100L);
            return;
        }
        // With no timer running there is nothing to stop, and the meters are not reset.
        if (this.meterTimer == null)
            return;
        this.meterTimer.cancel();
        // drop all meter readings to the -60 dB floor
        for (int i = 0; i < 3; ++i)
        {
            // The eight level and peak values are written while holding each band's
            // nextVersionNotice lock, and the repaint is requested after the lock is released.
            synchronized (this.bandPanels[i].nextVersionNotice)
            {
                this.bandPanels[i].nextVersionNotice.setInputLevelLeft(-60.0f);
                this.bandPanels[i].nextVersionNotice.setInputLevelRight(-60.0f);
                this.bandPanels[i].nextVersionNotice.setOutputLevelLeft(-60.0f);
                this.bandPanels[i].nextVersionNotice.setOutputLevelRight(-60.0f);
                this.bandPanels[i].nextVersionNotice.setInputPeakLeft(-60.0f);
                this.bandPanels[i].nextVersionNotice.setInputPeakRight(-60.0f);
                this.bandPanels[i].nextVersionNotice.setOutputPeakLeft(-60.0f);
                this.bandPanels[i].nextVersionNotice.setOutputPeakRight(-60.0f);
            }
            this.bandPanels[i].nextVersionNotice.repaint();
        }
        this.meterTimer = null;
    }
}
