/*
 * Replaces container-order traversal with a fixed cycle that starts and ends at the tab strip.
 * Moving forward from the tabs on a band tab visits ratio, mix, attack, release, knee, input,
 * output, hold, peak, RMS, lookahead, listen, solo, link and bypass, then returns to the tabs. On
 * the global tab it visits bypassCheck, inputText, inputSlider, outputText and outputSlider.
 * Backward traversal walks the same chains in reverse, skipping disabled knee, lookahead and link
 * controls. Any component outside a chain leads back to the tabs.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

//keyboard control policy
class CompressorPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {

        private CompressorPanel panel;

        CompressorPanelFocusPolicy(CompressorPanel cp) {
            super();
            // A null panel fails here at construction, not later during traversal.
            panel = Objects.requireNonNull(cp);
        }

        @Override
        public Component getDefaultComponent(Container container) {
            // The default and first components are both the tab strip, so entering the panel
            // always lands on the tabs.
            return panel.tabs;
        }

        @Override
        public Component getLastComponent(Container container) {
            // Last is the end of the forward chain: the selected band's bypassBox, or the global
            // outputSlider when index 3 is selected.
            if (panel.tabs.getSelectedIndex() < 3) {
                return panel.bands[panel.tabs.getSelectedIndex()].bypassBox;
            } else {
                return panel.globalPanel.outputSlider;
            }
        }

        @Override
        public Component getFirstComponent(Container container) {
            return panel.tabs;
        }

        @Override
        public Component getComponentBefore(Container container, Component component) {
            // From the tabs, backward goes to the end of the chain. It reads activeBand rather
            // than the selected index, and the two agree because stateChanged keeps activeBand
            // updated.
            if (component == panel.tabs) {
                if (panel.tabs.getSelectedIndex() < 3) {
                    return panel.bands[panel.activeBand].bypassBox;
                } else {
                    return panel.globalPanel.outputSlider;
                }
            } else if (panel.tabs.getSelectedIndex() < 3) {
                // Refreshes activeBand from the selected tab so the lookups below use the band
                // that is on screen.
                panel.activeBand = panel.tabs.getSelectedIndex();
                if (component == panel.bands[panel.activeBand].bypassBox) {
                    // The link box is skipped when disabled, so bypassBox steps back to
                    // soloButton.
                    if (panel.bands[panel.activeBand].linkBox.isEnabled()) {
                        return panel.bands[panel.activeBand].linkBox;
                    } else {
                        return panel.bands[panel.activeBand].soloButton;
                    }
                } else if (component == panel.bands[panel.activeBand].linkBox) {
                    return panel.bands[panel.activeBand].soloButton;
                } else if (component == panel.bands[panel.activeBand].soloButton) {
                    return panel.bands[panel.activeBand].listenButton;
                } else if (component == panel.bands[panel.activeBand].listenButton) {
                    // The lookahead pair is skipped when the slider is disabled, which updateData
                    // does outside RMS mode, so listenButton steps back to rmsRadio.
                    if (panel.bands[panel.activeBand].lookaheadSlider.isEnabled()) {
                        return panel.bands[panel.activeBand].lookaheadSlider;
                    } else {
                        return panel.bands[panel.activeBand].rmsRadio;
                    }
                } else if (component == panel.bands[panel.activeBand].lookaheadSlider) {
                    return panel.bands[panel.activeBand].lookaheadLabel;
                } else if (component == panel.bands[panel.activeBand].lookaheadLabel) {
                    return panel.bands[panel.activeBand].rmsRadio;
                } else if (component == panel.bands[panel.activeBand].rmsRadio) {
                    return panel.bands[panel.activeBand].peakRadio;
                } else if (component == panel.bands[panel.activeBand].peakRadio) {
                    return panel.bands[panel.activeBand].holdSlider;
                } else if (component == panel.bands[panel.activeBand].holdSlider) {
                    return panel.bands[panel.activeBand].holdLabel;
                } else if (component == panel.bands[panel.activeBand].holdLabel) {
                    return panel.bands[panel.activeBand].outputSlider;
                } else if (component == panel.bands[panel.activeBand].outputSlider) {
                    return panel.bands[panel.activeBand].outputLabel;
                } else if (component == panel.bands[panel.activeBand].outputLabel) {
                    return panel.bands[panel.activeBand].inputSlider;
                } else if (component == panel.bands[panel.activeBand].inputSlider) {
                    return panel.bands[panel.activeBand].inputLabel;
                } else if (component == panel.bands[panel.activeBand].inputLabel) {
                    // The knee pair is skipped when disabled, which updateData does for the first
                    // and last selected index.
                    if (panel.bands[panel.activeBand].kneeSlider.isEnabled()) {
                        return panel.bands[panel.activeBand].kneeSlider;
                    } else {
                        return panel.bands[panel.activeBand].releaseSlider;
                    }
                } else if (component == panel.bands[panel.activeBand].kneeSlider) {
                    return panel.bands[panel.activeBand].kneeLabel;
                } else if (component == panel.bands[panel.activeBand].kneeLabel) {
                    return panel.bands[panel.activeBand].releaseSlider;
                } else if (component == panel.bands[panel.activeBand].releaseSlider) {
                    return panel.bands[panel.activeBand].releaseLabel;
                } else if (component == panel.bands[panel.activeBand].releaseLabel) {
                    return panel.bands[panel.activeBand].attackSlider;
                } else if (component == panel.bands[panel.activeBand].attackSlider) {
                    return panel.bands[panel.activeBand].attackLabel;
                } else if (component == panel.bands[panel.activeBand].attackLabel) {
                    return panel.bands[panel.activeBand].mixSlider;
                } else if (component == panel.bands[panel.activeBand].mixSlider) {
                    return panel.bands[panel.activeBand].ratioSlider;
                } else if (component == panel.bands[panel.activeBand].ratioSlider) {
                    // ratioSlider is the first control in the band chain, so stepping back from it
                    // returns to the tabs.
                    return panel.tabs;
                }
            }
            // Reached on the global tab, and also on a band tab when the component matched none of
            // the band controls.
            if (component == panel.globalPanel.outputSlider) {
                return panel.globalPanel.outputText;
            } else if (component == panel.globalPanel.outputText) {
                return panel.globalPanel.inputSlider;
            } else if (component == panel.globalPanel.inputSlider) {
                return panel.globalPanel.inputText;
            } else if (component == panel.globalPanel.inputText) {
                return panel.globalPanel.bypassCheck;
            } else if (component == panel.globalPanel.bypassCheck) {
                return panel.tabs;
            }
            // Any unknown component goes to the tabs, so focus stays inside the cycle.
            return panel.tabs;
        }

        @Override
        public Component getComponentAfter(Container container, Component component) {
            if (component == panel.tabs) {
                // From the tabs, forward enters the first control: the band's ratioSlider, or
                // bypassCheck on the global tab.
                if (panel.tabs.getSelectedIndex() < 3) {
                    return panel.bands[panel.activeBand].ratioSlider;
                } else {
                    return panel.globalPanel.bypassCheck;
                }
            } else if (panel.tabs.getSelectedIndex() < 3) {
                // Same refresh as in getComponentBefore, so a tab switched since the last
                // traversal is respected.
                panel.activeBand = panel.tabs.getSelectedIndex();
                if (component == panel.bands[panel.activeBand].ratioSlider) {
                    return panel.bands[panel.activeBand].mixSlider;
                } else if (component == panel.bands[panel.activeBand].mixSlider) {
                    return panel.bands[panel.activeBand].attackLabel;
                } else if (component == panel.bands[panel.activeBand].attackLabel) {
                    return panel.bands[panel.activeBand].attackSlider;
                } else if (component == panel.bands[panel.activeBand].attackSlider) {
                    return panel.bands[panel.activeBand].releaseLabel;
                } else if (component == panel.bands[panel.activeBand].releaseLabel) {
                    return panel.bands[panel.activeBand].releaseSlider;
                } else if (component == panel.bands[panel.activeBand].releaseSlider) {
                    // This checks the knee label, while the backward direction checks the knee
                    // slider. updateData enables and disables both together, so the two checks
                    // agree.
                    if (panel.bands[panel.activeBand].kneeLabel.isEnabled()) {
                        return panel.bands[panel.activeBand].kneeLabel;
                    } else {
                        return panel.bands[panel.activeBand].inputLabel;
                    }
                } else if (component == panel.bands[panel.activeBand].kneeLabel) {
                    return panel.bands[panel.activeBand].kneeSlider;
                } else if (component == panel.bands[panel.activeBand].kneeSlider) {
                    return panel.bands[panel.activeBand].inputLabel;
                } else if (component == panel.bands[panel.activeBand].inputLabel) {
                    return panel.bands[panel.activeBand].inputSlider;
                } else if (component == panel.bands[panel.activeBand].inputSlider) {
                    return panel.bands[panel.activeBand].outputLabel;
                } else if (component == panel.bands[panel.activeBand].outputLabel) {
                    return panel.bands[panel.activeBand].outputSlider;
                } else if (component == panel.bands[panel.activeBand].outputSlider) {
                    return panel.bands[panel.activeBand].holdLabel;
                } else if (component == panel.bands[panel.activeBand].holdLabel) {
                    return panel.bands[panel.activeBand].holdSlider;
                } else if (component == panel.bands[panel.activeBand].holdSlider) {
                    return panel.bands[panel.activeBand].peakRadio;
                } else if (component == panel.bands[panel.activeBand].peakRadio) {
                    return panel.bands[panel.activeBand].rmsRadio;
                } else if (component == panel.bands[panel.activeBand].rmsRadio) {
                    // Lookahead is skipped when its label is disabled, so rmsRadio goes straight
                    // to listenButton.
                    if (panel.bands[panel.activeBand].lookaheadLabel.isEnabled()) {
                        return panel.bands[panel.activeBand].lookaheadLabel;
                    } else {
                        return panel.bands[panel.activeBand].listenButton;
                    }
                } else if (component == panel.bands[panel.activeBand].lookaheadLabel) {
                    return panel.bands[panel.activeBand].lookaheadSlider;
                } else if (component == panel.bands[panel.activeBand].lookaheadSlider) {
                    return panel.bands[panel.activeBand].listenButton;
                } else if (component == panel.bands[panel.activeBand].listenButton) {
                    return panel.bands[panel.activeBand].soloButton;
                } else if (component == panel.bands[panel.activeBand].soloButton) {
                    // A disabled link box is skipped, so soloButton leads to bypassBox.
                    if (panel.bands[panel.activeBand].linkBox.isEnabled()) {
                        return panel.bands[panel.activeBand].linkBox;
                    } else {
                        return panel.bands[panel.activeBand].bypassBox;
                    }
                } else if (component == panel.bands[panel.activeBand].linkBox) {
                    return panel.bands[panel.activeBand].bypassBox;
                } else if (component == panel.bands[panel.activeBand].bypassBox) {
                    // bypassBox ends the band chain and hands focus back to the tabs, mirroring
                    // getLastComponent.
                    return panel.tabs;
                }
            }
            // Global chain in forward order. outputSlider, the last control, returns to the tabs.
            if (component == panel.globalPanel.bypassCheck) {
                return panel.globalPanel.inputText;
            } else if (component == panel.globalPanel.inputText) {
                return panel.globalPanel.inputSlider;
            } else if (component == panel.globalPanel.inputSlider) {
                return panel.globalPanel.outputText;
            } else if (component == panel.globalPanel.outputText) {
                return panel.globalPanel.outputSlider;
            } else if (component == panel.globalPanel.outputSlider) {
                return panel.tabs;
            }
            // Unmatched components fall back to the tabs, as in the backward direction.
            return panel.tabs;
        }
}
