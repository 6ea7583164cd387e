package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Gives each tab of the ChorusPanel its own fixed cycle through its inputs, with the tab strip as
 * the start and end of the cycle. Each field is followed by its slider when moving forward.
 */
class ChorusPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {
  private ChorusPanel parent;

  ChorusPanelFocusPolicy(ChorusPanel parent) {
    super();
    this.parent = Objects.requireNonNull(parent);
  }

  /**
   * Returns the forward cycle of the selected tab, starting at the tab strip. Index 0 is the
   * first tab added, which holds the channel controls; the second tab holds gain, mix and mode.
   */
  private Component[] cycle() {
    ChorusPanel p = parent;
    if (p.tabbedPane.getSelectedIndex() == 0) {
      return new Component[] {p.tabbedPane,
          p.voxLeftField, p.voxLeftSlider, p.maxLeftField, p.maxLeftSlider,
          p.minLeftField, p.minLeftSlider, p.rateLeftField, p.rateLeftSlider, p.polarityLeftCheckBox,
          p.voxRightField, p.voxRightSlider, p.maxRightField, p.maxRightSlider,
          p.minRightField, p.minRightSlider, p.rateRightField, p.rateRightSlider, p.polarityRightCheckBox,
          p.inverseCheckBox};
    }
    return new Component[] {p.tabbedPane,
        p.gainLeftField, p.gainLeftSlider, p.gainRightField, p.gainRightSlider,
        p.dryMixField, p.dryMixSlider, p.wetMixField, p.wetMixSlider,
        p.stereoRadioButton, p.monoRadioButton};
  }

  @Override
  public Component getDefaultComponent(Container aContainer) {
    // Focus starts on the tab strip, whichever tab is selected.
    return parent.tabbedPane;
  }

  @Override
  public Component getFirstComponent(Container aContainer) {
    return parent.tabbedPane;
  }

  @Override
  public Component getLastComponent(Container aContainer) {
    Component[] c = cycle();
    return c[c.length - 1];
  }

  @Override
  public Component getComponentAfter(Container aContainer, Component aComponent) {
    Component[] c = cycle();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == aComponent) {
        return c[(i + 1) % c.length];
      }
    }
    // Unlisted components return to the tab strip, so focus can never get stuck outside the cycle.
    return parent.tabbedPane;
  }

  @Override
  public Component getComponentBefore(Container aContainer, Component aComponent) {
    Component[] c = cycle();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == aComponent) {
        return c[(i + c.length - 1) % c.length];
      }
    }
    return parent.tabbedPane;
  }
}
