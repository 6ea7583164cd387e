/*
 * Gives BassChorusPanel a fixed keyboard focus cycle that depends on which tab is selected. On tab
 * index 0, the forward order runs from the tab pane through each left-channel Control's field and
 * then its slider, then the left polarity box, the same for the right channel, the right polarity
 * box and the link checkbox, and back to the tab pane. On any other tab it runs through the gain,
 * center offset and mix Controls, then the stereo and mono buttons. getComponentBefore walks the
 * same cycle in reverse, and any component outside the cycle maps to the tab pane.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

class BassChorusPanelFocusPolicy extends ContainerOrderFocusTraversalPolicy {
  /**
   * The panel whose package-private widget fields define the cycle. Every method reads them at
   * call time, so the current selected tab is always used.
   */
  private BassChorusPanel parent;

  BassChorusPanelFocusPolicy(BassChorusPanel parent) {
    super();
    this.parent = parent;
  }

  /**
   * Focus entering the panel lands on the tab pane, whichever tab is showing.
   */
  @Override
  public Component getDefaultComponent(Container aContainer) {
    return parent.tabs;
  }

  /**
   * Returns the component that comes just before the tab pane in the backward cycle: the link
   * checkbox on tab 0, and the mono button on any other tab.
   */
  @Override
  public Component getLastComponent(Container aContainer) {
    if (parent.tabs.getSelectedIndex() == 0) {
      return parent.effectEnabled;
    }
    return parent.monoButton;
  }

  @Override
  public Component getFirstComponent(Container aContainer) {
    return parent.tabs;
  }

  /**
   * Mirrors getComponentAfter step by step. On each Control, the slider comes before its field
   * when moving backward, for example rateRight's slider, then rateRight's field, then minRight's
   * slider.
   */
  @Override
  public Component getComponentBefore(Container aContainer, Component aComponent) {
    if (parent.tabs.getSelectedIndex() == 0) {
      if (aComponent == parent.effectEnabled) {
        return parent.polarityRight;
      }
      if (aComponent == parent.polarityRight) {
        return parent.rateRight.getSlider();
      }
      if (aComponent == parent.rateRight.getSlider()) {
        return parent.rateRight.getField();
      }
      if (aComponent == parent.rateRight.getField()) {
        return parent.minRight.getSlider();
      }
      if (aComponent == parent.minRight.getSlider()) {
        return parent.minRight.getField();
      }
      if (aComponent == parent.minRight.getField()) {
        return parent.maxRight.getSlider();
      }
      if (aComponent == parent.maxRight.getSlider()) {
        return parent.maxRight.getField();
      }
      if (aComponent == parent.maxRight.getField()) {
        return parent.voxRight.getSlider();
      }
      if (aComponent == parent.voxRight.getSlider()) {
        return parent.voxRight.getField();
      }
      if (aComponent == parent.voxRight.getField()) {
        return parent.polarityLeft;
      }
      if (aComponent == parent.polarityLeft) {
        return parent.rateLeft.getSlider();
      }
      if (aComponent == parent.rateLeft.getSlider()) {
        return parent.rateLeft.getField();
      }
      if (aComponent == parent.rateLeft.getField()) {
        return parent.minLeft.getSlider();
      }
      if (aComponent == parent.minLeft.getSlider()) {
        return parent.minLeft.getField();
      }
      if (aComponent == parent.minLeft.getField()) {
        return parent.maxLeft.getSlider();
      }
      if (aComponent == parent.maxLeft.getSlider()) {
        return parent.maxLeft.getField();
      }
      if (aComponent == parent.maxLeft.getField()) {
        return parent.voxLeft.getSlider();
      }
      if (aComponent == parent.voxLeft.getSlider()) {
        return parent.voxLeft.getField();
      }
      if (aComponent == parent.voxLeft.getField()) {
        return parent.tabs;
      }
      // Wrapping backward from the tab pane goes to the last component in the cycle, which matches
      // getLastComponent.
      if (aComponent == parent.tabs) {
        return parent.effectEnabled;
      }
      // Any component outside the cycle, including ones from the other tab, sends focus back to
      // the tab pane.
      return parent.tabs;
    }
    // From here on the selected tab is any index other than 0, which is the mix and output tab.
    if (aComponent == parent.monoButton) {
      return parent.stereoButton;
    }
    if (aComponent == parent.stereoButton) {
      return parent.wetMix.getSlider();
    }
    if (aComponent == parent.wetMix.getSlider()) {
      return parent.wetMix.getField();
    }
    if (aComponent == parent.wetMix.getField()) {
      return parent.dryMix.getSlider();
    }
    if (aComponent == parent.dryMix.getSlider()) {
      return parent.dryMix.getField();
    }
    if (aComponent == parent.dryMix.getField()) {
      return parent.centerOffset.getSlider();
    }
    if (aComponent == parent.centerOffset.getSlider()) {
      return parent.centerOffset.getField();
    }
    if (aComponent == parent.centerOffset.getField()) {
      return parent.gainRight.getSlider();
    }
    if (aComponent == parent.gainRight.getSlider()) {
      return parent.gainRight.getField();
    }
    if (aComponent == parent.gainRight.getField()) {
      return parent.gainLeft.getSlider();
    }
    if (aComponent == parent.gainLeft.getSlider()) {
      return parent.gainLeft.getField();
    }
    if (aComponent == parent.gainLeft.getField()) {
      return parent.tabs;
    }
    // Wraps to the mono button, the last stop in the forward order on this tab.
    if (aComponent == parent.tabs) {
      return parent.monoButton;
    }
    return parent.tabs;
  }

  /**
   * Forward order for each Control is its field and then its slider. Columns are visited left to
   * right, matching the gridx order used when the panel was built.
   */
  @Override
  public Component getComponentAfter(Container aContainer, Component aComponent) {
    if (parent.tabs.getSelectedIndex() == 0) {
      if (aComponent == parent.tabs) {
        return parent.voxLeft.getField();
      }
      if (aComponent == parent.voxLeft.getField()) {
        return parent.voxLeft.getSlider();
      }
      if (aComponent == parent.voxLeft.getSlider()) {
        return parent.maxLeft.getField();
      }
      if (aComponent == parent.maxLeft.getField()) {
        return parent.maxLeft.getSlider();
      }
      if (aComponent == parent.maxLeft.getSlider()) {
        return parent.minLeft.getField();
      }
      if (aComponent == parent.minLeft.getField()) {
        return parent.minLeft.getSlider();
      }
      if (aComponent == parent.minLeft.getSlider()) {
        return parent.rateLeft.getField();
      }
      if (aComponent == parent.rateLeft.getField()) {
        return parent.rateLeft.getSlider();
      }
      if (aComponent == parent.rateLeft.getSlider()) {
        return parent.polarityLeft;
      }
      // After the left polarity box, focus moves across to the right channel's first Control.
      if (aComponent == parent.polarityLeft) {
        return parent.voxRight.getField();
      }
      if (aComponent == parent.voxRight.getField()) {
        return parent.voxRight.getSlider();
      }
      if (aComponent == parent.voxRight.getSlider()) {
        return parent.maxRight.getField();
      }
      if (aComponent == parent.maxRight.getField()) {
        return parent.maxRight.getSlider();
      }
      if (aComponent == parent.maxRight.getSlider()) {
        return parent.minRight.getField();
      }
      if (aComponent == parent.minRight.getField()) {
        return parent.minRight.getSlider();
      }
      if (aComponent == parent.minRight.getSlider()) {
        return parent.rateRight.getField();
      }
      if (aComponent == parent.rateRight.getField()) {
        return parent.rateRight.getSlider();
      }
      if (aComponent == parent.rateRight.getSlider()) {
        return parent.polarityRight;
      }
      if (aComponent == parent.polarityRight) {
        return parent.effectEnabled;
      }
      // The link checkbox closes the cycle on tab 0 by returning focus to the tab pane.
      if (aComponent == parent.effectEnabled) {
        return parent.tabs;
      }
      return parent.tabs;
    }
    // On the second tab the cycle starts at the left gain's field.
    if (aComponent == parent.tabs) {
      return parent.gainLeft.getField();
    }
    if (aComponent == parent.gainLeft.getField()) {
      return parent.gainLeft.getSlider();
    }
    if (aComponent == parent.gainLeft.getSlider()) {
      return parent.gainRight.getField();
    }
    if (aComponent == parent.gainRight.getField()) {
      return parent.gainRight.getSlider();
    }
    if (aComponent == parent.gainRight.getSlider()) {
      return parent.centerOffset.getField();
    }
    if (aComponent == parent.centerOffset.getField()) {
      return parent.centerOffset.getSlider();
    }
    if (aComponent == parent.centerOffset.getSlider()) {
      return parent.dryMix.getField();
    }
    if (aComponent == parent.dryMix.getField()) {
      return parent.dryMix.getSlider();
    }
    if (aComponent == parent.dryMix.getSlider()) {
      return parent.wetMix.getField();
    }
    if (aComponent == parent.wetMix.getField()) {
      return parent.wetMix.getSlider();
    }
    if (aComponent == parent.wetMix.getSlider()) {
      return parent.stereoButton;
    }
    if (aComponent == parent.stereoButton) {
      return parent.monoButton;
    }
    // The mono button closes the cycle on the second tab, and any unknown component also falls
    // back to the tab pane.
    if (aComponent == parent.monoButton) {
      return parent.tabs;
    }
    return parent.tabs;
  }
}
