/*
 * Supplies the BouncingEchoPanel's keyboard focus order from one fixed array of its controls,
 * stepped forward or backward with wrap-around. The first, last and default components match the
 * array's ends, and any component outside the array sends focus to the steps field.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Cycles through the BouncingEchoPanel's controls row by row, each field before its slider.
 */
class BouncingEchoPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {
  private BouncingEchoPanel parent;

  BouncingEchoPanelFocusPolicy(BouncingEchoPanel parent) {
    super();
    this.parent = Objects.requireNonNull(parent);
  }

  /**
   * Rebuilt on every call, so it reads the panel's control fields as they stand at that moment.
   */
  private Component[] cycle() {
    BouncingEchoPanel p = parent;
    return new Component[] {p.stepsField, p.echoCountSlider, p.feedbackField, p.amountSlider,
        p.tapCombo, p.addTapButton, p.removeTapButton, p.countField, p.countSlider,
        p.delayField, p.delaySlider, p.dryMixField, p.dryMixSlider, p.wetMixField, p.wetMixSlider};
  }

  @Override
  public Component getDefaultComponent(Container aContainer) {
    return parent.stepsField;
  }

  @Override
  public Component getFirstComponent(Container aContainer) {
    return parent.stepsField;
  }

  @Override
  public Component getLastComponent(Container aContainer) {
    // Must stay the array's last entry, or Shift-Tab from the start would disagree with the cycle.
    return parent.wetMixSlider;
  }

  @Override
  public Component getComponentAfter(Container aContainer, Component aComponent) {
    Component[] c = cycle();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == aComponent) {
        // The modulo wraps around: wetMixSlider at index 14 of 15 gives (14 + 1) % 15 = 0, the
        // steps field.
        return c[(i + 1) % c.length];
      }
    }
    // Unlisted components go to the first field, so focus never gets stuck outside the cycle.
    return parent.stepsField;
  }

  @Override
  public Component getComponentBefore(Container aContainer, Component aComponent) {
    Component[] c = cycle();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == aComponent) {
        // Adding the length first keeps the index non-negative: index 0 gives (0 + 15 - 1) % 15 =
        // 14, wetMixSlider.
        return c[(i + c.length - 1) % c.length];
      }
    }
    return parent.stepsField;
  }
}
