/*
 * Swing panel for a Dither effect, with two radio buttons for the noise distribution, three for
 * the noise level and a checkbox for shaping, laid out with GridBagLayout. Each user action calls
 * the matching Dither setter with undoable true and then calls updateData. updateData copies the
 * effect's fields back onto the widgets and rebuilds the filters, calling prepareFilters with the
 * sample rate of the panel's format and then buildKernel. The panel and its Swing event handlers
 * share the effect, and the setters synchronize on it.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.util.debug.ObfuscatedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DitherPanel extends JPanel implements EffectPanelInterface, ActionListener, ItemListener {

    //interface widgets
    JRadioButton uniformButton, triangularButton;
    JCheckBox shapingBox;
    JRadioButton level1Button, level2Button, level3Button;

    //effect values
    private Dither effect;
    /**
     * Only the sample rate is read from this, in updateData, to size and design the dither
     * filters.
     */
    private AudioFormat format;

    public DitherPanel(final Dither effect, final AudioFormat format) {
        GridBagLayout layout;
        GridBagConstraints gbc;
        JLabel levelLabel;
        JPanel empty;

        layout = new GridBagLayout();
        gbc = new GridBagConstraints();
        setLayout(layout);

        uniformButton = new JRadioButton(new ObfuscatedString(new long[]{2120039201568668104L, 3411078248393006971L}).toString());
        uniformButton.setToolTipText(new ObfuscatedString(new long[]{-5824321081449877470L, -8541752367161848503L, 5972723299728360362L, 3983351640927900887L, 4703507407106546509L, -5706398546021750956L}).toString());
        uniformButton.addActionListener(this);
        // Later widgets inherit these constraints unless changed. setConstraints stores a copy of
        // gbc, including its insets, so changing gbc afterwards leaves the widgets already placed
        // where they are.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(uniformButton, gbc);
        add(uniformButton);

        triangularButton = new JRadioButton(new ObfuscatedString(new long[]{6717698313482179177L, -3510905831130390163L}).toString());
        triangularButton.setToolTipText(new ObfuscatedString(new long[]{-5824321081449877470L, -8541752367161848503L, 5972723299728360362L, 3983351640927900887L, 4703507407106546509L, -5706398546021750956L}).toString());
        triangularButton.addActionListener(this);
        gbc.gridy = 1;
        gbc.insets.top = 5;
        layout.setConstraints(triangularButton, gbc);
        add(triangularButton);

        shapingBox = new JCheckBox(effect.strings.get(new ObfuscatedString(new long[]{6698137122593687489L, -1167345104610814949L, 5431939959352910503L}).toString()));
        shapingBox.addItemListener(this);
        gbc.gridy = 2;
        gbc.insets.top = 15;
        layout.setConstraints(shapingBox, gbc);
        add(shapingBox);

        levelLabel = new JLabel(new ObfuscatedString(new long[]{1830950295055695841L, 1148714577060410039L}).toString());
        gbc.gridx = 1;
        gbc.gridy = 0;
        // The label sits above the level buttons in column 1. The buttons then fill row 1 across
        // columns 1 to 3, and a left inset of 30 indents button 1 under the label.
        gbc.insets.left = 20;
        gbc.insets.top = 0;
        layout.setConstraints(levelLabel, gbc);
        add(levelLabel);

        level1Button = new JRadioButton("1");
        level1Button.setToolTipText(new ObfuscatedString(new long[]{6184023587665231351L, -2968385259435653368L, -2619862537106568147L}).toString());
        level1Button.addActionListener(this);
        gbc.gridy = 1;
        gbc.insets.left = 30;
        gbc.insets.top = 5;
        layout.setConstraints(level1Button, gbc);
        add(level1Button);

        level2Button = new JRadioButton("2");
        level2Button.setToolTipText(new ObfuscatedString(new long[]{6184023587665231351L, -2968385259435653368L, -2619862537106568147L}).toString());
        level2Button.addActionListener(this);
        gbc.gridx = 2;
        gbc.insets.left = 5;
        layout.setConstraints(level2Button, gbc);
        add(level2Button);

        level3Button = new JRadioButton("3");
        level3Button.setToolTipText(new ObfuscatedString(new long[]{6184023587665231351L, -2968385259435653368L, -2619862537106568147L}).toString());
        level3Button.addActionListener(this);
        gbc.gridx = 3;
        layout.setConstraints(level3Button, gbc);
        add(level3Button);

        empty = new JPanel();
        gbc.gridx = 4;
        // With weightx 1, this empty panel in column 4 takes all spare width, which keeps the
        // controls packed to the left.
        gbc.weightx = 1;
        layout.setConstraints(empty, gbc);
        add(empty);

        // Both fields must be set before updateData, which reads the effect and the format. If the
        // effect has shaping on, shapingBox.setSelected fires itemStateChanged, which calls back
        // into effect.setShaping.
        this.effect = effect;
        this.format = format;

        setFocusTraversalPolicy(new DitherPanelFocusPolicy(this));

        updateData();
    }

    /**
     * Ignores null and non-Dither effects. It does not call updateData, so the widgets keep
     * showing the old values until the next refresh.
     */
    public void setEffect(final com.evdelor.oreffect.EffectInterface effect) {
        if (effect == null) {
            return;
        }
        if (!(effect instanceof Dither)) {
            return;
        }
        this.effect = (Dither) effect;
    }

    /**
     * Example: clicking level2Button calls setLevel(2, true), which records an undo event only if
     * the level changes. updateData then selects button 2 and clears buttons 1 and 3.
     */
    public void actionPerformed(ActionEvent a) {
        if (a.getSource() == uniformButton) {
            effect.setDistribution(0, true);
            updateData();
        } else if (a.getSource() == triangularButton) {
            effect.setDistribution(1, true);
            updateData();
        } else if (a.getSource() == level1Button) {
            effect.setLevel(1, true);
            updateData();
        } else if (a.getSource() == level2Button) {
            effect.setLevel(2, true);
            updateData();
        } else if (a.getSource() == level3Button) {
            effect.setLevel(3, true);
            updateData();
        }
    }

    /**
     * The state comes from the checkbox itself. setShaping resets gains 1 to 9 and, when shaping
     * is on, sets bands 5 to 7 to -5, -10 and -5 dB.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == shapingBox) {
            effect.setShaping(shapingBox.isSelected(), true);
            updateData();
        }
    }

    public void updateData() {
        //distribution
        if (effect.distribution == 0) {
            uniformButton.setSelected(true);
            triangularButton.setSelected(false);
        } else {
            uniformButton.setSelected(false);
            triangularButton.setSelected(true);
        }

        //level
        if (effect.level <= 1) {
            // Levels at or below 1 show as button 1 and levels above 2 show as button 3. Each
            // branch selects one button and clears the other two.
            level1Button.setSelected(true);
            level2Button.setSelected(false);
            level3Button.setSelected(false);
        } else if (effect.level == 2) {
            level1Button.setSelected(false);
            level2Button.setSelected(true);
            level3Button.setSelected(false);
        } else {
            level1Button.setSelected(false);
            level2Button.setSelected(false);
            level3Button.setSelected(true);
        }

        //shaping
        shapingBox.setSelected(effect.shaping);

        //arrays might need recalculating
        effect.prepareFilters(format.getSampleRate());
        // buildKernel has to follow prepareFilters. It sizes the kernel from the kernelLength that
        // prepareFilters sets, then sums the band samples, each weighted by 10^(gain/20).
        effect.buildKernel();
    }

    /**
     * Toggles all six input widgets. The label and the spacer panel are left as they are.
     */
    public void enableControls(final boolean state) {
        uniformButton.setEnabled(state);
        triangularButton.setEnabled(state);
        level1Button.setEnabled(state);
        level2Button.setEnabled(state);
        level3Button.setEnabled(state);
        shapingBox.setEnabled(state);
    }
}
// end class
