/*
 * Fixes the Tab and Shift-Tab order of a delay panel's controls by hand, with a separate chain for
 * each tab of the panel's tabbedPane. Every call reads getSelectedIndex again, so switching tabs
 * changes the cycle at once, and no traversal state is kept between calls. getComponentAfter and
 * getComponentBefore are mirror chains that both pass through tabbedPane. getLastComponent has to
 * name the same control that getComponentBefore gives for tabbedPane. The container argument is
 * ignored everywhere; the policy reads the panel's fields and enabled flags but never changes
 * them.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Tab order for MultitapDelayPanel depends on the selected tab. It runs from tabbedPane through
 * that tab's controls in layout order and back to tabbedPane; other tabs' controls are never
 * returned.
 */
class MultitapDelayPanelFocusPolicy
  extends ContainerOrderFocusTraversalPolicy {
  /**
   * The only state the policy holds. Controls are looked up through it on every call rather than
   * cached, so a control field reassigned on the panel later is still matched by identity.
   */
  private MultitapDelayPanel panel;

  MultitapDelayPanelFocusPolicy(final MultitapDelayPanel newPanel) {
    super();
    // Rejects a null panel here with a NullPointerException, so the failure shows at construction
    // instead of at the first focus change.
    this.panel = Objects.requireNonNull(newPanel);
  }

  /**
   * Traversal always starts at tabbedPane.
   */
  @Override
  public Component getDefaultComponent(final Container container) {
    return this.panel.tabbedPane;
  }

  /**
   * Must match getComponentBefore(tabbedPane). The taps tab ends at sixthLevelSlider when it is enabled,
   * else at fourthLevelSlider. Any index outside 0..2 gives null.
   */
  @Override
  public Component getLastComponent(final Container container) {
    // The index is read once per comparison; each branch of the if chain stands for one tab, and
    // an index of -1 or beyond 2 reaches the final else.
    if (this.panel.tabbedPane.getSelectedIndex() == 0) {
      return this.panel.tapEnabledBox;
    } else if (this.panel.tabbedPane.getSelectedIndex() == 1) {
      // For example, with sixthLevelSlider enabled, Shift-Tab from tabbedPane on index 1 lands on
      // sixthLevelSlider; when it is disabled, the landing is on fourthLevelSlider, exactly as the
      // tabbedPane branch of getComponentBefore decides.
      if (this.panel.sixthLevelSlider.isEnabled())
        return this.panel.sixthLevelSlider;

      return this.panel.fourthLevelSlider;
    } else if (this.panel.tabbedPane.getSelectedIndex() == 2) {
      return this.panel.wetMixSlider;
    } else {
      return null;
    }
  }

  /**
   * Unlike getLastComponent, this ignores the selected index, so the first component is tabbedPane
   * for every index, including -1.
   */
  @Override
  public Component getFirstComponent(final Container container) {
    return this.panel.tabbedPane;
  }

  @Override
  public Component getComponentBefore(final Container container, final Component comp) {
    // Backward walk. A component outside the current tab's list, including another tab's, leads
    // to tabbedPane.
    if (this.panel.tabbedPane.getSelectedIndex() == 0) {
      // Backward order on index 0 from tabbedPane: tapEnabledBox, tap2SyncBox, tap1SyncBox, then
      // tap2's repeat, level and time pairs, then tap1's, slider before field in each pair, and
      // finally tabbedPane.
      if (comp == this.panel.tapEnabledBox) {
        return this.panel.tap2SyncBox;
      } else if (comp == this.panel.tap2SyncBox) {
        return this.panel.tap1SyncBox;
      } else if (comp == this.panel.tap1SyncBox) {
        return this.panel.tap2RepeatSlider;
      } else if (comp == this.panel.tap2RepeatSlider) {
        return this.panel.tap2RepeatField;
      } else if (comp == this.panel.tap2RepeatField) {
        return this.panel.tap2LevelSlider;
      } else if (comp == this.panel.tap2LevelSlider) {
        return this.panel.tap2LevelField;
      } else if (comp == this.panel.tap2LevelField) {
        return this.panel.tap2TimeSlider;
      } else if (comp == this.panel.tap2TimeSlider) {
        return this.panel.tap2TimeField;
      } else if (comp == this.panel.tap2TimeField) {
        return this.panel.tap1RepeatSlider;
      } else if (comp == this.panel.tap1RepeatSlider) {
        return this.panel.tap1RepeatField;
      } else if (comp == this.panel.tap1RepeatField) {
        return this.panel.tap1LevelSlider;
      } else if (comp == this.panel.tap1LevelSlider) {
        return this.panel.tap1LevelField;
      } else if (comp == this.panel.tap1LevelField) {
        return this.panel.tap1TimeSlider;
      } else if (comp == this.panel.tap1TimeSlider) {
        return this.panel.tap1TimeField;
      } else if (comp == this.panel.tap1TimeField) {
        // tap1TimeField is the first control going forward, so stepping back from it leaves the
        // tab and returns to tabbedPane, closing the cycle.
        return this.panel.tabbedPane;
      } else if (comp == this.panel.tabbedPane) {
        return this.panel.tapEnabledBox;
      } else {
        return this.panel.tabbedPane;
      }
    } else if (this.panel.tabbedPane.getSelectedIndex() == 1) {
      // Backward order on index 1 runs through the level pairs sixth, fourth, second, fifth,
      // third, first, then the four buttons from moveDownButton to addTapButton, then tapList and
      // tabbedPane.
      if (comp == this.panel.sixthLevelSlider) {
        return this.panel.sixthLevelField;
      } else if (comp == this.panel.sixthLevelField) {
        return this.panel.fourthLevelSlider;
      } else if (comp == this.panel.fourthLevelSlider) {
        return this.panel.fourthLevelField;
      } else if (comp == this.panel.fourthLevelField) {
        return this.panel.secondLevelSlider;
      } else if (comp == this.panel.secondLevelSlider) {
        return this.panel.secondLevelField;
      } else if (comp == this.panel.secondLevelField) {
        // Backward checks fifthLevelSlider and forward checks fifthLevelField; updateSelectedTap
        // enables or disables both together. When both are off, secondLevelField and
        // thirdLevelSlider are neighbours.
        if (this.panel.fifthLevelSlider.isEnabled())
          return this.panel.fifthLevelSlider;

        return this.panel.thirdLevelSlider;
      } else if (comp == this.panel.fifthLevelSlider) {
        return this.panel.fifthLevelField;
      } else if (comp == this.panel.fifthLevelField) {
        return this.panel.thirdLevelSlider;
      } else if (comp == this.panel.thirdLevelSlider) {
        return this.panel.thirdLevelField;
      } else if (comp == this.panel.thirdLevelField) {
        return this.panel.firstLevelSlider;
      } else if (comp == this.panel.firstLevelSlider) {
        return this.panel.firstLevelField;
      } else if (comp == this.panel.firstLevelField) {
        return this.panel.moveDownButton;
      } else if (comp == this.panel.moveDownButton) {
        return this.panel.moveUpButton;
      } else if (comp == this.panel.moveUpButton) {
        return this.panel.removeTapButton;
      } else if (comp == this.panel.removeTapButton) {
        return this.panel.addTapButton;
      } else if (comp == this.panel.addTapButton) {
        // tapList is the first stop after tabbedPane going forward, so it is the last stop before
        // it going backward.
        return this.panel.tapList;
      } else if (comp == this.panel.tapList) {
        return this.panel.tabbedPane;
      } else if (comp == this.panel.tabbedPane) {
        // Backward checks sixthLevelSlider and forward checks sixthLevelField, which also share
        // their enabled state.
        if (this.panel.sixthLevelSlider.isEnabled())
          return this.panel.sixthLevelSlider;

        return this.panel.fourthLevelSlider;
      } else {
        return this.panel.tabbedPane;
      }
    } else if (this.panel.tabbedPane.getSelectedIndex() == 2) {
      // Backward order on index 2 visits the wet mix, dry mix and feedback pairs, slider before
      // field, then tabbedPane.
      if (comp == this.panel.wetMixSlider) {
        return this.panel.wetMixField;
      } else if (comp == this.panel.wetMixField) {
        return this.panel.dryMixSlider;
      } else if (comp == this.panel.dryMixSlider) {
        return this.panel.dryMixField;
      } else if (comp == this.panel.dryMixField) {
        return this.panel.feedbackSlider;
      } else if (comp == this.panel.feedbackSlider) {
        return this.panel.feedbackField;
      } else if (comp == this.panel.feedbackField) {
        return this.panel.tabbedPane;
      } else if (comp == this.panel.tabbedPane) {
        return this.panel.wetMixSlider;
      } else {
        return this.panel.tabbedPane;
      }
    } else {
      // No selection (-1) sends focus to tabbedPane.
      return this.panel.tabbedPane;
    }
  }

  /**
   * Forward walk, the mirror of getComponentBefore. A control added to one must be added to both.
   */
  @Override
  public Component getComponentAfter(final Container container, final Component comp) {
    // Forward order on index 0 is tabbedPane, then tap1's time, level and repeat pairs with field
    // before slider, then tap2's pairs, the two sync boxes, tapEnabledBox and back to tabbedPane:
    // sixteen stops in all.
    if (this.panel.tabbedPane.getSelectedIndex() == 0) {
      if (comp == this.panel.tabbedPane) {
        return this.panel.tap1TimeField;
      } else if (comp == this.panel.tap1TimeField) {
        return this.panel.tap1TimeSlider;
      } else if (comp == this.panel.tap1TimeSlider) {
        return this.panel.tap1LevelField;
      } else if (comp == this.panel.tap1LevelField) {
        return this.panel.tap1LevelSlider;
      } else if (comp == this.panel.tap1LevelSlider) {
        return this.panel.tap1RepeatField;
      } else if (comp == this.panel.tap1RepeatField) {
        return this.panel.tap1RepeatSlider;
      } else if (comp == this.panel.tap1RepeatSlider) {
        return this.panel.tap2TimeField;
      } else if (comp == this.panel.tap2TimeField) {
        return this.panel.tap2TimeSlider;
      } else if (comp == this.panel.tap2TimeSlider) {
        return this.panel.tap2LevelField;
      } else if (comp == this.panel.tap2LevelField) {
        return this.panel.tap2LevelSlider;
      } else if (comp == this.panel.tap2LevelSlider) {
        return this.panel.tap2RepeatField;
      } else if (comp == this.panel.tap2RepeatField) {
        return this.panel.tap2RepeatSlider;
      } else if (comp == this.panel.tap2RepeatSlider) {
        return this.panel.tap1SyncBox;
      } else if (comp == this.panel.tap1SyncBox) {
        return this.panel.tap2SyncBox;
      } else if (comp == this.panel.tap2SyncBox) {
        return this.panel.tapEnabledBox;
      } else if (comp == this.panel.tapEnabledBox) {
        return this.panel.tabbedPane;
      } else {
        // An unknown component sends focus back to tabbedPane, the start of the cycle.
        return this.panel.tabbedPane;
      }
    } else if (this.panel.tabbedPane.getSelectedIndex() == 1) {
      // Worked example with the fifth and sixth level controls disabled: tabbedPane, tapList,
      // addTapButton, removeTapButton, moveUpButton, moveDownButton, then the first, third, second
      // and fourth field and slider pairs, then tabbedPane again.
      if (comp == this.panel.tabbedPane) {
        return this.panel.tapList;
      } else if (comp == this.panel.tapList) {
        return this.panel.addTapButton;
      } else if (comp == this.panel.addTapButton) {
        return this.panel.removeTapButton;
      } else if (comp == this.panel.removeTapButton) {
        return this.panel.moveUpButton;
      } else if (comp == this.panel.moveUpButton) {
        return this.panel.moveDownButton;
      } else if (comp == this.panel.moveDownButton) {
        return this.panel.firstLevelField;
      } else if (comp == this.panel.firstLevelField) {
        return this.panel.firstLevelSlider;
      } else if (comp == this.panel.firstLevelSlider) {
        return this.panel.thirdLevelField;
      } else if (comp == this.panel.thirdLevelField) {
        return this.panel.thirdLevelSlider;
      } else if (comp == this.panel.thirdLevelSlider) {
        // Pairs with the fifthLevelSlider check in getComponentBefore.
        if (this.panel.fifthLevelField.isEnabled())
          return this.panel.fifthLevelField;

        return this.panel.secondLevelField;
      } else if (comp == this.panel.fifthLevelField) {
        // fifthLevelField is reached only through the enabled check above, so this branch runs
        // only when the fifth pair is active.
        return this.panel.fifthLevelSlider;
      } else if (comp == this.panel.fifthLevelSlider) {
        return this.panel.secondLevelField;
      } else if (comp == this.panel.secondLevelField) {
        return this.panel.secondLevelSlider;
      } else if (comp == this.panel.secondLevelSlider) {
        return this.panel.fourthLevelField;
      } else if (comp == this.panel.fourthLevelField) {
        return this.panel.fourthLevelSlider;
      } else if (comp == this.panel.fourthLevelSlider) {
        // Pairs with the sixthLevelSlider check in getComponentBefore.
        if (this.panel.sixthLevelField.isEnabled())
          return this.panel.sixthLevelField;

        return this.panel.tabbedPane;
      } else if (comp == this.panel.sixthLevelField) {
        // Like the fifth pair, sixthLevelField is entered only when it is enabled, and its slider
        // follows it.
        return this.panel.sixthLevelSlider;
      } else if (comp == this.panel.sixthLevelSlider) {
        // sixthLevelSlider is the last stop of index 1 going forward, so the walk wraps to
        // tabbedPane here.
        return this.panel.tabbedPane;
      } else {
        // A component from another tab, or one not listed here, goes to tabbedPane. A stale focus
        // owner left behind after a tab switch therefore rejoins the current tab's cycle.
        return this.panel.tabbedPane;
      }
    } else if (this.panel.tabbedPane.getSelectedIndex() == 2) {
      // Forward order on index 2 is tabbedPane, then the feedback, dry mix and wet mix pairs with
      // field before slider. This is the reverse of the backward chain above.
      if (comp == this.panel.feedbackField) {
        return this.panel.feedbackSlider;
      } else if (comp == this.panel.feedbackSlider) {
        return this.panel.dryMixField;
      } else if (comp == this.panel.dryMixField) {
        return this.panel.dryMixSlider;
      } else if (comp == this.panel.dryMixSlider) {
        return this.panel.wetMixField;
      } else if (comp == this.panel.wetMixField) {
        return this.panel.wetMixSlider;
      } else if (comp == this.panel.wetMixSlider) {
        return this.panel.tabbedPane;
      } else if (comp == this.panel.tabbedPane) {
        return this.panel.feedbackField;
      } else {
        return this.panel.tabbedPane;
      }
    } else {
      // With no tab selected (-1) or any index past 2, every step returns tabbedPane, so focus
      // stays on it.
      return this.panel.tabbedPane;
    }
  }
}
