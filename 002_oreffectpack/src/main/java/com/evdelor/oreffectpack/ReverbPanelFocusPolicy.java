package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Gives each tab of the ReverbPanel its own fixed cycle through its inputs, with the tab strip as
 * the start and end of the cycle. Each field is followed by its slider when moving forward.
 */
class ReverbPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {
  private ReverbPanel parent;

  ReverbPanelFocusPolicy(ReverbPanel parent) {
    super();
    this.parent = Objects.requireNonNull(parent);
  }

  /** The forward cycle of the selected tab: settings on the first, the equalizer on the second. */
  private Component[] cycle() {
    if (parent.tabs.getSelectedIndex() == 0) {
      ReverbSettingsPanel s = parent.reverbControls;
      return new Component[] {parent.tabs, s.roomSizeField, s.roomSizeSlider, s.diffusionField, s.diffusionSlider,
          s.decayField, s.decaySlider, s.dampingField, s.dampingSlider, s.dryMixField, s.dryMixSlider,
          s.wetMixField, s.wetMixSlider};
    }
    ReverbControlPanel e = parent.eqControls;
    return new Component[] {parent.tabs, e.gainFields[0], e.gainSliders[0], e.gainFields[1], e.gainSliders[1],
        e.gainFields[2], e.gainSliders[2], e.frequencyFields[0], e.frequencySliders[0],
        e.frequencyFields[1], e.frequencySliders[1], e.frequencyFields[2], e.frequencySliders[2], e.delaySlider};
  }

  @Override
  public Component getDefaultComponent(Container aContainer) {
    return parent.tabs;
  }

  @Override
  public Component getFirstComponent(Container aContainer) {
    return parent.tabs;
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
    return parent.tabs;
  }

  @Override
  public Component getComponentBefore(Container aContainer, Component aComponent) {
    Component[] c = cycle();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == aComponent) {
        return c[(i + c.length - 1) % c.length];
      }
    }
    return parent.tabs;
  }
}
