/*
 * Replaces Swing's container-order focus traversal for CompressorPanel with a fixed chain that
 * starts and ends at the tab strip. On a band tab, Tab runs from the tabs through the ratio, wet,
 * gain, side gain, threshold, attack, release and hold controls, the mode radios, the smoothing
 * pair, the remove and reset buttons, and the link and bypass boxes, then back to the tabs. The
 * crossover tab runs through its check boxes, the cutoff pairs and, with NEXT_VERSION, the ratio
 * pair. Controls that may be disabled are stepped over by isEnabled checks, backward order mirrors
 * forward, and the policy writes the panel's selectedTab.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.version.Version;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class CompressorPanelFocusPolicy
extends ContainerOrderFocusTraversalPolicy
{
    /**
     * The panel whose package-visible fields supply every component returned here.
     */
    private CompressorPanel panel;

    CompressorPanelFocusPolicy(CompressorPanel compressorPanel)
    {
        super();
        // Fails at construction on null, since every traversal method dereferences panel.
        Objects.requireNonNull(compressorPanel);
        this.panel = compressorPanel;
    }

    /**
     * Focus entering the panel lands on the tab strip, which is both the first and the default
     * component.
     */
    @Override
    public Component getDefaultComponent(Container aContainer)
    {
        return this.panel.tabs;
    }

    /**
     * Returns the same component that getComponentBefore gives for the tabs. On a band tab that is
     * bypass if enabled, else link; on the crossover tab it is ratioSlider or highCutoffSlider,
     * depending on NEXT_VERSION. Unlike getComponentBefore, it indexes by the selected index
     * rather than selectedTab.
     */
    @Override
    public Component getLastComponent(Container aContainer)
    {
        if (this.panel.tabs.getSelectedIndex() < 3)
        {
            if (this.panel.bandPanels[this.panel.tabs.getSelectedIndex()].bypassCheckBox.isEnabled())
            {
                return this.panel.bandPanels[this.panel.tabs.getSelectedIndex()].bypassCheckBox;
            }
            return this.panel.bandPanels[this.panel.tabs.getSelectedIndex()].linkCheckBox;
        }
        if (Version.NEXT_VERSION)
            return this.panel.masterPanel.ratioSlider;
        else
            return this.panel.masterPanel.highCutoffSlider;
    }

    @Override
    public Component getFirstComponent(Container aContainer)
    {
        return this.panel.tabs;
    }

    /**
     * Finds the predecessor by identity, first among the current band's controls and then among
     * the crossover controls. Components in neither list lead back to the tabs.
     */
    @Override
    public Component getComponentBefore(Container aContainer, Component aComponent)
    {
        // Backing out of the tab strip wraps to the last control. The band is chosen by
        // selectedTab, which stateChanged keeps equal to the selected index.
        if (aComponent == this.panel.tabs)
        {
            if (this.panel.tabs.getSelectedIndex() < 3)
            {
                if (this.panel.bandPanels[this.panel.selectedTab].bypassCheckBox.isEnabled())
                {
                    return this.panel.bandPanels[this.panel.selectedTab].bypassCheckBox;
                }
                return this.panel.bandPanels[this.panel.selectedTab].linkCheckBox;
            }
            if (Version.NEXT_VERSION)
                return this.panel.masterPanel.ratioSlider;
            else
                return this.panel.masterPanel.highCutoffSlider;
        }
        // selectedTab is refreshed before matching, so the band lookups below use the visible tab.
        if (this.panel.tabs.getSelectedIndex() < 3)
        {
            this.panel.selectedTab = this.panel.tabs.getSelectedIndex();
            // The backward order is the reverse of getComponentAfter. Where a control may be
            // disabled, the step goes past it; for example, attackField leads to sideGainSlider when
            // the threshold pair is off.
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].bypassCheckBox)
            {
                if (this.panel.bandPanels[this.panel.selectedTab].linkCheckBox.isEnabled())
                {
                    return this.panel.bandPanels[this.panel.selectedTab].linkCheckBox;
                }
                return this.panel.bandPanels[this.panel.selectedTab].resetButton;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].linkCheckBox)
            {
                return this.panel.bandPanels[this.panel.selectedTab].resetButton;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].resetButton)
            {
                return this.panel.bandPanels[this.panel.selectedTab].removeButton;
            }
            // When the smoothing pair is disabled, the step back from removeButton jumps over it
            // to modeTwoRadio.
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].removeButton)
            {
                if (this.panel.bandPanels[this.panel.selectedTab].smoothingSlider.isEnabled())
                {
                    return this.panel.bandPanels[this.panel.selectedTab].smoothingSlider;
                }
                return this.panel.bandPanels[this.panel.selectedTab].modeTwoRadio;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].smoothingSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].smoothingField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].smoothingField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].modeTwoRadio;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].modeTwoRadio)
            {
                return this.panel.bandPanels[this.panel.selectedTab].modeOneRadio;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].modeOneRadio)
            {
                return this.panel.bandPanels[this.panel.selectedTab].holdSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].holdSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].holdField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].holdField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].releaseSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].releaseSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].releaseField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].releaseField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].attackSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].attackSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].attackField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].attackField)
            {
                if (this.panel.bandPanels[this.panel.selectedTab].thresholdSlider.isEnabled())
                {
                    return this.panel.bandPanels[this.panel.selectedTab].thresholdSlider;
                }
                return this.panel.bandPanels[this.panel.selectedTab].sideGainSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].thresholdSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].thresholdField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].thresholdField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].sideGainSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].sideGainSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].sideGainField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].sideGainField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].gainSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].gainSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].gainField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].gainField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].wetSlider;
            }
            // The ratio slider is off at curve point 0; in that case wetSlider leads straight back
            // to the tabs.
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].wetSlider)
            {
                if (this.panel.bandPanels[this.panel.selectedTab].ratioSlider.isEnabled())
                {
                    return this.panel.bandPanels[this.panel.selectedTab].ratioSlider;
                }
                return this.panel.tabs;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].ratioSlider)
            {
                return this.panel.tabs;
            }
        }
        // Crossover chain, also reached when a band-tab search finds no match. Backward it runs
        // from the ratio slider and field to the high cutoff slider and field, then the low cutoff
        // slider and field, then the second and first check boxes.
        if (aComponent == this.panel.masterPanel.ratioSlider)
        {
            return this.panel.masterPanel.ratioField;
        }
        if (aComponent == this.panel.masterPanel.ratioField)
        {
            return this.panel.masterPanel.highCutoffSlider;
        }
        if (aComponent == this.panel.masterPanel.highCutoffSlider)
        {
            return this.panel.masterPanel.highCutoffField;
        }
        if (aComponent == this.panel.masterPanel.highCutoffField)
        {
            return this.panel.masterPanel.lowCutoffSlider;
        }
        if (aComponent == this.panel.masterPanel.lowCutoffSlider)
        {
            return this.panel.masterPanel.lowCutoffField;
        }
        if (aComponent == this.panel.masterPanel.lowCutoffField)
        {
            return this.panel.masterPanel.secondCheckBox;
        }
        // firstCheckBox is in the chain only without NEXT_VERSION, matching updateData and
        // enableControls, which touch it only in that case.
        if (aComponent == this.panel.masterPanel.secondCheckBox)
        {
            if (Version.NEXT_VERSION)
                return this.panel.tabs;
            else
                return this.panel.masterPanel.firstCheckBox;
        }
        if (aComponent == this.panel.masterPanel.firstCheckBox)
        {
            return this.panel.tabs;
        }
        // Any other component, including one on a tab that is not shown, falls back to the tab
        // strip.
        return this.panel.tabs;
    }

    /**
     * Forward mirror of getComponentBefore. From the tabs it enters the current band at
     * ratioSlider, or at wetSlider when ratio is off.
     */
    @Override
    public Component getComponentAfter(Container aContainer, Component aComponent)
    {
        if (aComponent == this.panel.tabs)
        {
            if (this.panel.tabs.getSelectedIndex() < 3)
            {
                if (this.panel.bandPanels[this.panel.selectedTab].ratioSlider.isEnabled())
                {
                    return this.panel.bandPanels[this.panel.selectedTab].ratioSlider;
                }
                return this.panel.bandPanels[this.panel.selectedTab].wetSlider;
            }
            // The crossover tab starts at firstCheckBox, or at secondCheckBox when NEXT_VERSION
            // drops the first box from the chain.
            if (Version.NEXT_VERSION)
                return this.panel.masterPanel.secondCheckBox;
            else
                return this.panel.masterPanel.firstCheckBox;
        }
        // As in getComponentBefore, selectedTab is refreshed before matching against the visible
        // band panel.
        if (this.panel.tabs.getSelectedIndex() < 3)
        {
            this.panel.selectedTab = this.panel.tabs.getSelectedIndex();
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].ratioSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].wetSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].wetSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].gainField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].gainField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].gainSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].gainSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].sideGainField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].sideGainField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].sideGainSlider;
            }
            // This tests thresholdField while getComponentBefore tests thresholdSlider.
            // CompressorPanel sets the two together, so either one decides whether the pair is
            // visited.
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].sideGainSlider)
            {
                if (this.panel.bandPanels[this.panel.selectedTab].thresholdField.isEnabled())
                {
                    return this.panel.bandPanels[this.panel.selectedTab].thresholdField;
                }
                return this.panel.bandPanels[this.panel.selectedTab].attackField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].thresholdField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].thresholdSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].thresholdSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].attackField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].attackField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].attackSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].attackSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].releaseField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].releaseField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].releaseSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].releaseSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].holdField;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].holdField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].holdSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].holdSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].modeOneRadio;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].modeOneRadio)
            {
                return this.panel.bandPanels[this.panel.selectedTab].modeTwoRadio;
            }
            // A smoothing flag of 0 disables the smoothing pair, so modeTwoRadio then goes
            // straight to removeButton.
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].modeTwoRadio)
            {
                if (this.panel.bandPanels[this.panel.selectedTab].smoothingField.isEnabled())
                {
                    return this.panel.bandPanels[this.panel.selectedTab].smoothingField;
                }
                return this.panel.bandPanels[this.panel.selectedTab].removeButton;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].smoothingField)
            {
                return this.panel.bandPanels[this.panel.selectedTab].smoothingSlider;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].smoothingSlider)
            {
                return this.panel.bandPanels[this.panel.selectedTab].removeButton;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].removeButton)
            {
                return this.panel.bandPanels[this.panel.selectedTab].resetButton;
            }
            // Link and bypass are each skipped when disabled; with both off, resetButton returns
            // to the tabs.
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].resetButton)
            {
                if (this.panel.bandPanels[this.panel.selectedTab].linkCheckBox.isEnabled())
                {
                    return this.panel.bandPanels[this.panel.selectedTab].linkCheckBox;
                }
                if (this.panel.bandPanels[this.panel.selectedTab].bypassCheckBox.isEnabled())
                {
                    return this.panel.bandPanels[this.panel.selectedTab].bypassCheckBox;
                }
                return this.panel.tabs;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].linkCheckBox)
            {
                if (this.panel.bandPanels[this.panel.selectedTab].bypassCheckBox.isEnabled())
                {
                    return this.panel.bandPanels[this.panel.selectedTab].bypassCheckBox;
                }
                return this.panel.tabs;
            }
            if (aComponent == this.panel.bandPanels[this.panel.selectedTab].bypassCheckBox)
            {
                return this.panel.tabs;
            }
        }
        if (aComponent == this.panel.masterPanel.firstCheckBox)
        {
            return this.panel.masterPanel.secondCheckBox;
        }
        if (aComponent == this.panel.masterPanel.secondCheckBox)
        {
            return this.panel.masterPanel.lowCutoffField;
        }
        if (aComponent == this.panel.masterPanel.lowCutoffField)
        {
            return this.panel.masterPanel.lowCutoffSlider;
        }
        if (aComponent == this.panel.masterPanel.lowCutoffSlider)
        {
            return this.panel.masterPanel.highCutoffField;
        }
        if (aComponent == this.panel.masterPanel.highCutoffField)
        {
            return this.panel.masterPanel.highCutoffSlider;
        }
        // Without NEXT_VERSION the ratio pair is absent, so the high cutoff slider ends the
        // crossover chain.
        if (aComponent == this.panel.masterPanel.highCutoffSlider)
        {
            if (Version.NEXT_VERSION)
                return this.panel.masterPanel.ratioField;
            else
                return this.panel.tabs;
        }
        if (aComponent == this.panel.masterPanel.ratioField)
        {
            return this.panel.masterPanel.ratioSlider;
        }
        if (aComponent == this.panel.masterPanel.ratioSlider)
        {
            return this.panel.tabs;
        }
        // Any unmatched component returns to the tab strip, which closes the cycle.
        return this.panel.tabs;
    }
}
