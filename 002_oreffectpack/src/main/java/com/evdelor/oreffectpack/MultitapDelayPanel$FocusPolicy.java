package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Tab order for MultitapDelayPanel depends on the selected mode. It runs from modeCombo through
 * that mode's controls in ascending number and back to modeCombo; other modes' controls are never
 * returned.
 */
class MultitapDelayPanel$FocusPolicy
  extends ContainerOrderFocusTraversalPolicy {
  private MultitapDelayPanel panel;

  MultitapDelayPanel$FocusPolicy(final MultitapDelayPanel newPanel) {
    super();
    this.panel = Objects.requireNonNull(newPanel);
  }

  /**
   * Traversal always starts at modeCombo.
   */
  @Override
  public Component getDefaultComponent(final Container container) {
    return this.panel.modeCombo;
  }

  /**
   * Must match getComponentBefore(modeCombo). Mode 1 ends at control17 when it is enabled, else at
   * control15. Any index outside 0..2 gives null.
   */
  @Override
  public Component getLastComponent(final Container container) {
    if (this.panel.modeCombo.getSelectedIndex() == 0) {
      return this.panel.mode0Control15;
    } else if (this.panel.modeCombo.getSelectedIndex() == 1) {
      if (this.panel.mode1Control17.isEnabled())
        return this.panel.mode1Control17;

      return this.panel.mode1Control15;
    } else if (this.panel.modeCombo.getSelectedIndex() == 2) {
      return this.panel.mode2Control6;
    } else {
      return null;
    }
  }

  @Override
  public Component getFirstComponent(final Container container) {
    return this.panel.modeCombo;
  }

  @Override
  public Component getComponentBefore(final Container container, final Component comp) {
    // Backward walk. A component outside the current mode's list, including another mode's, leads
    // to modeCombo.
    if (this.panel.modeCombo.getSelectedIndex() == 0) {
      if (comp == this.panel.mode0Control15) {
        return this.panel.mode0Control14;
      } else if (comp == this.panel.mode0Control14) {
        return this.panel.mode0Control13;
      } else if (comp == this.panel.mode0Control13) {
        return this.panel.mode0Control12;
      } else if (comp == this.panel.mode0Control12) {
        return this.panel.mode0Control11;
      } else if (comp == this.panel.mode0Control11) {
        return this.panel.mode0Control10;
      } else if (comp == this.panel.mode0Control10) {
        return this.panel.mode0Control9;
      } else if (comp == this.panel.mode0Control9) {
        return this.panel.mode0Control8;
      } else if (comp == this.panel.mode0Control8) {
        return this.panel.mode0Control7;
      } else if (comp == this.panel.mode0Control7) {
        return this.panel.mode0Control6;
      } else if (comp == this.panel.mode0Control6) {
        return this.panel.mode0Control5;
      } else if (comp == this.panel.mode0Control5) {
        return this.panel.mode0Control4;
      } else if (comp == this.panel.mode0Control4) {
        return this.panel.mode0Control3;
      } else if (comp == this.panel.mode0Control3) {
        return this.panel.mode0Control2;
      } else if (comp == this.panel.mode0Control2) {
        return this.panel.mode0Control1;
      } else if (comp == this.panel.mode0Control1) {
        return this.panel.modeCombo;
      } else if (comp == this.panel.modeCombo) {
        return this.panel.mode0Control15;
      } else {
        return this.panel.modeCombo;
      }
    } else if (this.panel.modeCombo.getSelectedIndex() == 1) {
      if (comp == this.panel.mode1Control17) {
        return this.panel.mode1Control16;
      } else if (comp == this.panel.mode1Control16) {
        return this.panel.mode1Control15;
      } else if (comp == this.panel.mode1Control15) {
        return this.panel.mode1Control14;
      } else if (comp == this.panel.mode1Control14) {
        return this.panel.mode1Control13;
      } else if (comp == this.panel.mode1Control13) {
        return this.panel.mode1Control12;
      } else if (comp == this.panel.mode1Control12) {
        // Backward checks control11 and forward checks control10, so the two are expected to be
        // enabled or disabled together. When both are off, control12 and control9 are neighbours.
        if (this.panel.mode1Control11.isEnabled())
          return this.panel.mode1Control11;

        return this.panel.mode1Control9;
      } else if (comp == this.panel.mode1Control11) {
        return this.panel.mode1Control10;
      } else if (comp == this.panel.mode1Control10) {
        return this.panel.mode1Control9;
      } else if (comp == this.panel.mode1Control9) {
        return this.panel.mode1Control8;
      } else if (comp == this.panel.mode1Control8) {
        return this.panel.mode1Control7;
      } else if (comp == this.panel.mode1Control7) {
        return this.panel.mode1Control6;
      } else if (comp == this.panel.mode1Control6) {
        return this.panel.mode1Control5;
      } else if (comp == this.panel.mode1Control5) {
        return this.panel.mode1Control4;
      } else if (comp == this.panel.mode1Control4) {
        return this.panel.mode1Control3;
      } else if (comp == this.panel.mode1Control3) {
        return this.panel.mode1Control2;
      } else if (comp == this.panel.mode1Control2) {
        return this.panel.mode1Control1;
      } else if (comp == this.panel.mode1Control1) {
        return this.panel.modeCombo;
      } else if (comp == this.panel.modeCombo) {
        // Backward checks control17 and forward checks control16, so these two are also expected
        // to share their enabled state.
        if (this.panel.mode1Control17.isEnabled())
          return this.panel.mode1Control17;

        return this.panel.mode1Control15;
      } else {
        return this.panel.modeCombo;
      }
    } else if (this.panel.modeCombo.getSelectedIndex() == 2) {
      if (comp == this.panel.mode2Control6) {
        return this.panel.mode2Control5;
      } else if (comp == this.panel.mode2Control5) {
        return this.panel.mode2Control4;
      } else if (comp == this.panel.mode2Control4) {
        return this.panel.mode2Control3;
      } else if (comp == this.panel.mode2Control3) {
        return this.panel.mode2Control2;
      } else if (comp == this.panel.mode2Control2) {
        return this.panel.mode2Control1;
      } else if (comp == this.panel.mode2Control1) {
        return this.panel.modeCombo;
      } else if (comp == this.panel.modeCombo) {
        return this.panel.mode2Control6;
      } else {
        return this.panel.modeCombo;
      }
    } else {
      // No selection (-1) sends focus to modeCombo.
      return this.panel.modeCombo;
    }
  }

  /**
   * Forward walk, the mirror of getComponentBefore. A control added to one must be added to both.
   */
  @Override
  public Component getComponentAfter(final Container container, final Component comp) {
    if (this.panel.modeCombo.getSelectedIndex() == 0) {
      if (comp == this.panel.modeCombo) {
        return this.panel.mode0Control1;
      } else if (comp == this.panel.mode0Control1) {
        return this.panel.mode0Control2;
      } else if (comp == this.panel.mode0Control2) {
        return this.panel.mode0Control3;
      } else if (comp == this.panel.mode0Control3) {
        return this.panel.mode0Control4;
      } else if (comp == this.panel.mode0Control4) {
        return this.panel.mode0Control5;
      } else if (comp == this.panel.mode0Control5) {
        return this.panel.mode0Control6;
      } else if (comp == this.panel.mode0Control6) {
        return this.panel.mode0Control7;
      } else if (comp == this.panel.mode0Control7) {
        return this.panel.mode0Control8;
      } else if (comp == this.panel.mode0Control8) {
        return this.panel.mode0Control9;
      } else if (comp == this.panel.mode0Control9) {
        return this.panel.mode0Control10;
      } else if (comp == this.panel.mode0Control10) {
        return this.panel.mode0Control11;
      } else if (comp == this.panel.mode0Control11) {
        return this.panel.mode0Control12;
      } else if (comp == this.panel.mode0Control12) {
        return this.panel.mode0Control13;
      } else if (comp == this.panel.mode0Control13) {
        return this.panel.mode0Control14;
      } else if (comp == this.panel.mode0Control14) {
        return this.panel.mode0Control15;
      } else if (comp == this.panel.mode0Control15) {
        return this.panel.modeCombo;
      } else {
        // An unknown component sends focus back to modeCombo, the start of the cycle.
        return this.panel.modeCombo;
      }
    } else if (this.panel.modeCombo.getSelectedIndex() == 1) {
      if (comp == this.panel.modeCombo) {
        return this.panel.mode1Control1;
      } else if (comp == this.panel.mode1Control1) {
        return this.panel.mode1Control2;
      } else if (comp == this.panel.mode1Control2) {
        return this.panel.mode1Control3;
      } else if (comp == this.panel.mode1Control3) {
        return this.panel.mode1Control4;
      } else if (comp == this.panel.mode1Control4) {
        return this.panel.mode1Control5;
      } else if (comp == this.panel.mode1Control5) {
        return this.panel.mode1Control6;
      } else if (comp == this.panel.mode1Control6) {
        return this.panel.mode1Control7;
      } else if (comp == this.panel.mode1Control7) {
        return this.panel.mode1Control8;
      } else if (comp == this.panel.mode1Control8) {
        return this.panel.mode1Control9;
      } else if (comp == this.panel.mode1Control9) {
        // Pairs with the control11 check in getComponentBefore.
        if (this.panel.mode1Control10.isEnabled())
          return this.panel.mode1Control10;

        return this.panel.mode1Control12;
      } else if (comp == this.panel.mode1Control10) {
        return this.panel.mode1Control11;
      } else if (comp == this.panel.mode1Control11) {
        return this.panel.mode1Control12;
      } else if (comp == this.panel.mode1Control12) {
        return this.panel.mode1Control13;
      } else if (comp == this.panel.mode1Control13) {
        return this.panel.mode1Control14;
      } else if (comp == this.panel.mode1Control14) {
        return this.panel.mode1Control15;
      } else if (comp == this.panel.mode1Control15) {
        // Pairs with the control17 check in getComponentBefore.
        if (this.panel.mode1Control16.isEnabled())
          return this.panel.mode1Control16;

        return this.panel.mode1Control1;
      } else if (comp == this.panel.mode1Control16) {
        return this.panel.mode1Control17;
      } else if (comp == this.panel.mode1Control17) {
        return this.panel.modeCombo;
      } else {
        return this.panel.modeCombo;
      }
    } else if (this.panel.modeCombo.getSelectedIndex() == 2) {
      if (comp == this.panel.mode2Control1) {
        return this.panel.mode2Control2;
      } else if (comp == this.panel.mode2Control2) {
        return this.panel.mode2Control3;
      } else if (comp == this.panel.mode2Control3) {
        return this.panel.mode2Control4;
      } else if (comp == this.panel.mode2Control4) {
        return this.panel.mode2Control5;
      } else if (comp == this.panel.mode2Control5) {
        return this.panel.mode2Control6;
      } else if (comp == this.panel.mode2Control6) {
        return this.panel.modeCombo;
      } else if (comp == this.panel.modeCombo) {
        return this.panel.mode2Control1;
      } else {
        return this.panel.modeCombo;
      }
    } else {
      return this.panel.modeCombo;
    }
  }
}
