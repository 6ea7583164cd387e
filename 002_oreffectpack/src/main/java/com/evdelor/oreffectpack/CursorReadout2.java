/*
 * Paints a text readout of the frequency and dB value under the mouse, using the same axes as the
 * graph it overlays. The mouse listeners write mouseX and mouseY and repaint it, and the left
 * margin comes from the panel, where graph painting sets it.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

/**
 * Cursor readout for equalizer frequency and gain.
 *
 */
final class CursorReadout2 extends JComponent {

  /** X coordinate of cursor location. */
  public int mouseX = 0;

  /** Y coordinate of cursor location. */
  public int mouseY = 0;

  /**
   * Source of leftMargin, so the readout's x axis starts where the graph's plot area starts.
   */
  private DynamicEqualizerPanel panel;

  /**
   * Cursor readout for equalizer frequency and gain.
   */
  public CursorReadout2(final DynamicEqualizerPanel panel) {
    super();
    this.panel = Objects.requireNonNull(panel);
  }

  @Override
  protected final void paintComponent(final Graphics graphics) {
    super.paintComponent(graphics);
    // Nothing is drawn left of the plot area or inside the 16-pixel bands at the top and bottom;
    // position (0, 0) therefore hides the readout.
    if (mouseX < this.panel.leftMargin || mouseX >= getWidth()
            || mouseY < 16 || mouseY > getHeight() - 16) {
      return;
    }
    graphics.setFont(LAF.MEDIUMFONT);
    final float freq;
    // The x axis is logarithmic: the left margin maps to 20 Hz and the last column (width - 1)
    // maps to 20·1000 = 20000 Hz.
    freq = (float) (20 * Math.pow(1000,
            ((float) mouseX - this.panel.leftMargin)
                    / (getWidth() - this.panel.leftMargin - 1)));
    final String graphValue;
    // The y axis spans 40 dB: y = 16 reads +20 dB, y = height - 16 reads -20 dB, and the midpoint
    // reads 0 dB.
    graphValue = Math.round(freq) + " Hz," + " "
            + (float) Round.round(20F - 40.0f * (mouseY - 16) / (getHeight() - 32),
            1) + " dB";
    graphics.setColor(Color.white);
    final int strWidth;
    strWidth = (int) (graphics.getFontMetrics().getStringBounds(graphValue,
            graphics)).getWidth();
    // Text that would run past the right edge is shifted left so it ends exactly at the edge.
    if (mouseX + strWidth <= getWidth()) {
      graphics.drawString(graphValue, mouseX, mouseY);
    } else {
      graphics.drawString(graphValue,
              mouseX - (mouseX + strWidth - getWidth()), mouseY);
    }
  }

}
