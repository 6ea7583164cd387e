/*
 * Builds the editor for a three-band compressor as a tabbed pane, with one BandPanel per band and
 * a GlobalPanel, and fills every control from the Compressor in updateData. The panel listens to
 * its own tab pane so activeBand follows the selection. It also listens to its two popup menu
 * items and to mouse events whose source is a parameter control. On a right-click popup trigger,
 * showPopupMenu stores the clicked parameter's Automation in a field, and the later menu action
 * reads it to switch that automation on or off. Keyboard traversal is handed to
 * CompressorPanelFocusPolicy, which reads tabs, bands, globalPanel and activeBand directly.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Compressor panel contains a jtabbedpane. The first three tabs are for each of the bands and
 * contain a BandPanel. The fourth tab is for the global parameters and contains a GlobalPanel.
 */
@SuppressWarnings("serial")
public class CompressorPanel extends JPanel implements EffectPanelInterface, ActionListener,
        MouseListener, ChangeListener {

    /**
     * Index of the selected tab. It is set by stateChanged and by the focus policy, and becomes 3
     * while the global tab is selected, so it may index bands only after the selected index is
     * known to be below 3.
     */
    int activeBand;
    JTabbedPane tabs;
    GlobalPanel globalPanel;
    /**
     * Package-visible so the focus policy and showPopupMenu can compare event sources and focus
     * targets against each band's controls.
     */
    BandPanel[] bands;
    /**
     * Source of every value updateData shows and of the Automation objects the popup menu toggles.
     */
    Compressor compressor;

    private JPopupMenu popupMenu;
    private JMenuItem activateItem;
    private JMenuItem deactivateItem;
    /**
     * Parameter under the last accepted right-click. It stays null until a popup is shown, and
     * actionPerformed dereferences it without a check.
     */
    private Automation automation;

    /**
     * Constructor
     *
     * @param compressor reference to a host Compressor object
     * @param audioFormat format of the host audio
     */
    public CompressorPanel(Compressor compressor, AudioFormat audioFormat) {
        this.compressor = compressor;
        // There are always three bands. The loops below and in CompressorPanelFocusPolicy use the literal 3, so
        // they must change together with this size.
        bands = new BandPanel[3];
        // Each BandPanel receives its band number and the shared compressor, so the array slot and
        // band number must match.
        bands[0] = new BandPanel(this, 0, compressor);
        bands[1] = new BandPanel(this, 1, compressor);
        bands[2] = new BandPanel(this, 2, compressor);
        globalPanel = new GlobalPanel(this);
        tabs = new JTabbedPane();
        // Tab order matters: tabs 0 to 2 hold bands[0..2] and tab 3 holds the global panel.
        // CompressorPanelFocusPolicy treats any selected index below 3 as a band tab.
        tabs.add(new D(new long[]{5065456756107856253L, -5270651634810611867L}).toString(),
                bands[0]);
        tabs.add(new D(new long[]{-1926661749971758437L, 7113891076104803489L, 3373094300035536732L}).toString(),
                bands[1]);
        tabs.add(new D(new long[]{-5975610787546747220L, 3143751186891010297L}).toString(),
                bands[2]);
        // Unlike the three band titles, the global tab's title is passed through compressor.l.a
        // before use.
        tabs.add(compressor.l.a(
                new D(new long[]{-8373591416633947368L, -4654550990039905491L}).toString()), 
                globalPanel);
        // Keeps activeBand in step with the selected tab. CompressorPanelFocusPolicy reads activeBand when focus
        // leaves the tab strip.
        tabs.addChangeListener(this);
        // All four tabs are added before add(tabs) and updateData, so the component tree is
        // complete when values are first written.
        add(tabs);
        // The change listener was attached after the tabs were added, so the initial selection of
        // tab 0 never reached stateChanged; this sets activeBand to match it.
        activeBand = 0;

        /**
         * Set up the menu
         */
        popupMenu = new JPopupMenu();
        // showPopupMenu makes exactly one of the two items visible, depending on the current
        // automation state.
        activateItem = popupMenu.add(compressor.l.a(
                new D(new long[]{1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
        activateItem.addActionListener(this);
        deactivateItem = popupMenu.add(compressor.l.a(new D(new long[]{-5777802930370123489L, 
                -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));
        deactivateItem.addActionListener(this);

        /**
         * Automation object to keep track of which parameter was right clicked
         */
        automation = null;

        setFocusTraversalPolicy(new CompressorPanelFocusPolicy(this));
        // Runs last because it writes to every band and global control, which must all exist by
        // now.
        updateData();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Other change sources are ignored. Selecting the global tab stores 3 here.
        if (e.getSource() == tabs) {
            activeBand = tabs.getSelectedIndex();
        }
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Both items are reachable only through the popup, which is shown only after showPopupMenu
        // has set automation to a non-null value.
        if (e.getSource() == activateItem) {
            automation.setIsActive(true);
        } else if (e.getSource() == deactivateItem) {
            automation.setIsActive(false);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Called from both mousePressed and mouseReleased because platforms differ on which of the two
     * events is the popup trigger. The event must be both a right button and a trigger.
     */
    private void showPopupMenu(MouseEvent e) {
        if (!SwingUtilities.isRightMouseButton(e)) {
            return;
        }

        if (!e.isPopupTrigger()) {
            return;
        }

        //which param was clicked?
        automation = null;
        // Compares the source against each band's label and slider for attack, release, input and
        // output. The band index picks the parameter from the matching Compressor array; for
        // example, a right-click on bands[1].releaseSlider gives getAutomation(Compressor.j[1]).
        for (int index = 0; index < 3; index++) {
            if (e.getSource() == bands[index].attackLabel || e.getSource() == bands[index].attackSlider) {
                automation = compressor.getAutomation(Compressor.i[index]);
            } else if (e.getSource() == bands[index].releaseLabel
                    || e.getSource() == bands[index].releaseSlider) {
                automation = compressor.getAutomation(Compressor.j[index]);
            } else if (e.getSource() == bands[index].inputLabel
                    || e.getSource() == bands[index].inputSlider) {
                automation = compressor.getAutomation(Compressor.g[index]);
            } else if (e.getSource() == bands[index].outputLabel
                    || e.getSource() == bands[index].outputSlider) {
                automation = compressor.getAutomation(Compressor.h[index]);
            }
        }
        // The global input and output controls map to the fixed indices 12 and 13 rather than to
        // an array entry.
        if (e.getSource() == globalPanel.inputText || e.getSource() == globalPanel.inputSlider) {
            automation = compressor.getAutomation(12);
        } else if (e.getSource() == globalPanel.outputText || e.getSource() == globalPanel.outputSlider) {
            automation = compressor.getAutomation(13);
        }

        //do we show it?
        if (automation == null) {
            // Controls not matched above, such as the knee or mix sliders, get no menu.
            return;
        }

        activateItem.setVisible(!automation.getIsActive());
        deactivateItem.setVisible(automation.getIsActive());
        // Coordinates are relative to the source component, which is why the source is also the
        // invoker.
        popupMenu.show((Component) (e.getSource()), e.getX(), e.getY());
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopupMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopupMenu(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    //update all the gui elements
    public void updateData() {
        // For each band, takes the first i in 0 to a(bandIndex)-1 for which d(bandIndex, i) is
        // true and stores it as that BandPanel's bandIndex. If no i matches, the previous
        // bandIndex and enable states stay as they were.
        for (int bandIndex = 0; bandIndex < 3; bandIndex++) {
            for (int i = 0; i < compressor.a(bandIndex); i++) {
                if (compressor.d(bandIndex, i)) {
                    bands[bandIndex].bandIndex = i;
                    // Knee is disabled for the first and last i, and ratio only for the first.
                    // CompressorPanelFocusPolicy skips disabled knee controls.
                    if ((i == 0) || (i == compressor.a(bandIndex) - 1)) {
                        bands[bandIndex].kneeLabel.setEnabled(false);
                        bands[bandIndex].kneeSlider.setEnabled(false);
                    } else {
                        bands[bandIndex].kneeLabel.setEnabled(true);
                        bands[bandIndex].kneeSlider.setEnabled(true);
                    }
                    if (i == 0) {
                        bands[bandIndex].ratioSlider.setEnabled(false);
                    } else {
                        bands[bandIndex].ratioSlider.setEnabled(true);
                    }
                    break;
                }
            }
            // Every band's link and bypass boxes read the same two compressor fields, so all three
            // bands always show the same state.
            bands[bandIndex].linkBox.setSelected(compressor.e);
            bands[bandIndex].bypassBox.setSelected(compressor.f);

            // A 1:1 ratio sets the slider to 90. If c > 1, the slider is 100 - c*10, so c = 4.0
            // gives 60 and "1.0:4.0". Otherwise it is 80 + b*10, so b = 0.5 gives 85.
            float temp = compressor.b(bandIndex, bands[bandIndex].bandIndex);
            float temp2 = compressor.c(bandIndex, bands[bandIndex].bandIndex);
            if ((temp == 1.0f) && (temp2 == 1.0f)) {
                bands[bandIndex].ratioSlider.setValue(90);
                bands[bandIndex].ratioLabel.setText("1.0:1.0");
                bands[bandIndex].compressionLabel.setText("");
            } else if (compressor.c(bandIndex, bands[bandIndex].bandIndex) > 1.0f) {
                bands[bandIndex].ratioSlider.setValue(
                        100 - (int) ((compressor.c(bandIndex, bands[bandIndex].bandIndex)) * 10.0f));
                bands[bandIndex].ratioLabel.setText("1.0:"
                        + A.a(compressor.c(bandIndex, bands[bandIndex].bandIndex), 1));
                bands[bandIndex].compressionLabel.setText(compressor.l.a(
                        new D(new long[]{2481984352215787335L, 3737046862768121357L}).toString()));
            } else {
                bands[bandIndex].ratioSlider.setValue(
                        80 + (int) ((compressor.b(bandIndex, bands[bandIndex].bandIndex)) * 10.0f));
                bands[bandIndex].ratioLabel.setText(
                        A.a(compressor.b(bandIndex, bands[bandIndex].bandIndex), 1) + ":1.0");
                bands[bandIndex].compressionLabel.setText(compressor.l.a(
                        new D(new long[]{-3827010707136928428L, 4957176964737811738L}).toString()));
            }
            // Knee is stored on the slider in tenths and truncated by the cast, so 2.57 becomes
            // 25.
            bands[bandIndex].kneeSlider.setValue(
                    (int) (compressor.a(bandIndex, bands[bandIndex].bandIndex) * 10.0f));
            bands[bandIndex].kneeLabel.setText(Float.toString((float)A.a(
                    compressor.a(bandIndex, bands[bandIndex].bandIndex), 1)
                    ));
            // Input and output go to the sliders as whole numbers, truncated toward zero, so 2.7
            // becomes 2.
            bands[bandIndex].inputSlider.setValue((int) compressor.b(bandIndex));
            bands[bandIndex].inputLabel.setText(Integer.toString((int) compressor.b(bandIndex)));
            bands[bandIndex].outputSlider.setValue((int) compressor.c(bandIndex));
            bands[bandIndex].outputLabel.setText(Integer.toString((int) compressor.c(bandIndex)));
            // Mix is scaled by 100, so 0.35 becomes 35.
            bands[bandIndex].mixSlider.setValue((int) (compressor.f(bandIndex) * 100f));
            bands[bandIndex].holdSlider.setValue((int) compressor.g(bandIndex));
            bands[bandIndex].holdLabel.setText(Integer.toString((int) compressor.g(bandIndex)));
            // Attack and release sliders hold tenths, so 12.3 becomes 123, while their labels show
            // the full float.
            bands[bandIndex].attackSlider.setValue((int) (compressor.d(bandIndex) * 10.0f));
            bands[bandIndex].attackLabel.setText(Float.toString(compressor.d(bandIndex)));
            bands[bandIndex].releaseSlider.setValue((int) (compressor.e(bandIndex) * 10.0f));
            bands[bandIndex].releaseLabel.setText(Float.toString(compressor.e(bandIndex)));

            // Zero selects peak and any other value selects RMS; both radios are set explicitly so
            // only one shows as selected.
            if (compressor.h(bandIndex) == 0) {
                bands[bandIndex].peakRadio.setSelected(true);
                bands[bandIndex].rmsRadio.setSelected(false);
            } else {
                bands[bandIndex].peakRadio.setSelected(false);
                bands[bandIndex].rmsRadio.setSelected(true);
            }

            bands[bandIndex].lookaheadSlider.setValue((int) (compressor.i(bandIndex)));
            bands[bandIndex].lookaheadLabel.setText(
                    Integer.toString((int) A.a(compressor.i(bandIndex), 0)));
            // Lookahead is enabled only in RMS mode. CompressorPanelFocusPolicy skips it when it is disabled.
            if (compressor.h(bandIndex) == 0) {
                bands[bandIndex].lookaheadLabel.setEnabled(false);
                bands[bandIndex].lookaheadSlider.setEnabled(false);
            } else {
                bands[bandIndex].lookaheadLabel.setEnabled(true);
                bands[bandIndex].lookaheadSlider.setEnabled(true);
            }
            bands[bandIndex].graph.repaint();
            bands[bandIndex].meter.a();
            // The global section sits inside the band loop, so it runs on each of the three
            // passes, and every pass writes the same values.
            globalPanel.bypassCheck.setSelected(compressor.d);
            globalPanel.sidechainCheck.setSelected(compressor.c);
            globalPanel.outputText.setText(Double.toString(A.a(compressor.b, 1)));
            // Slider positions are 1000 * log base 20 of value / 500. Output 500 gives 0, 10000
            // gives 1000 and 25 gives -1000. A value of zero gives negative infinity, which the
            // int cast turns into Integer.MIN_VALUE.
            globalPanel.outputSlider.setValue((int) (1000.0
                    * Math.log(compressor.b / 500.0f) / Math.log(20.0)));
            globalPanel.inputText.setText(Double.toString(A.a(compressor.a, 1)));
            // Same scale as the output slider but relative to 300, so input 6000 gives 1000 and 15
            // gives -1000.
            globalPanel.inputSlider.setValue((int) (1000.0
                    * Math.log(compressor.a / 300.0f) / Math.log(20.0)));
            globalPanel.a();
        }
    }
}
