/*
 * Replaces the container order with a fixed ring of the panel's fourteen controls, each row's
 * field before its slider, so labels never take focus and Tab after the last slider returns to the
 * first field.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Cycles through the SimpleReverbPanel's rows, each field before its slider.
 */
class SimpleReverbPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {
  /**
   * Panel whose controls form the ring; never null.
   */
  private SimpleReverbPanel parent;

  SimpleReverbPanelFocusPolicy(SimpleReverbPanel parent) {
    super();
    this.parent = Objects.requireNonNull(parent);
  }

  /**
   * Built on each call, so it always reflects the panel's current field values.
   */
  private Component[] cycle() {
    SimpleReverbPanel p = parent;
    return new Component[] {p.preDelayField, p.preDelaySlider, p.earlyLevelField, p.earlyLevelSlider,
        p.decayTimeField, p.decayTimeSlider, p.modulationField, p.modulationSlider,
        p.roomSizeField, p.roomSizeSlider, p.dryMixField, p.dryMixSlider, p.wetMixField, p.wetMixSlider};
  }

  @Override
  public Component getDefaultComponent(Container aContainer) {
    return parent.preDelayField;
  }

  @Override
  public Component getFirstComponent(Container aContainer) {
    return parent.preDelayField;
  }

  @Override
  public Component getLastComponent(Container aContainer) {
    return parent.wetMixSlider;
  }

  @Override
  public Component getComponentAfter(Container aContainer, Component aComponent) {
    Component[] c = cycle();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == aComponent) {
        // Example: after wetMixSlider, at index 13, comes (13 + 1) % 14 = 0, preDelayField.
        return c[(i + 1) % c.length];
      }
    }
    // Unlisted components go to the first field, so focus never gets stuck outside the cycle.
    return parent.preDelayField;
  }

  @Override
  public Component getComponentBefore(Container aContainer, Component aComponent) {
    Component[] c = cycle();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == aComponent) {
        // Adding c.length before the modulo keeps the index positive: before preDelayField, at
        // index 0, comes (0 + 13) % 14 = 13, wetMixSlider.
        return c[(i + c.length - 1) % c.length];
      }
    }
    return parent.preDelayField;
  }
}
