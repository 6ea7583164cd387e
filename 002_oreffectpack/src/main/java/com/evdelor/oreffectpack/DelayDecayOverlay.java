package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Overlay showing delay and decay at the pointed position.
 */
@SuppressWarnings("serial")
final class DelayDecayOverlay extends JComponent
{

  /** Pointed position. */
  public int pointX = 0;
  /** Pointed position. */
  public int pointY = 0;

  /** The bouncing echo panel. */
  private BouncingEchoPanel panel;

  /**
   * Overlay for slider.
   * @param panel The bouncing echo panel.
   */
  DelayDecayOverlay(final BouncingEchoPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  protected final void paintComponent(final Graphics g)
  {
    super.paintComponent(g);

    // Nothing is drawn unless Version.NEXT_VERSION is set.
    if (!Version.NEXT_VERSION)
    {
      return;
    }

    // No label is drawn left of gainMargin or within 16 pixels of the top or bottom edge. Those
    // margins are the 16 and 32 used below.
    if (this.pointX < this.panel.gainMargin
        || this.pointX > getWidth()
        || this.pointY < 16
        || this.pointY > getHeight() - 16)
    {
      return;
    }

    // The full width maps to the sum of interpolateLevel over all echoes, recomputed on every
    // paint.
    float delayMax = 0.0f;
    for (int i = 0; i < this.panel.effect.echoCount; i++)
    {
      delayMax += this.panel.effect.interpolateLevel(i);
    }

    g.setFont(LAF.MEDIUMFONT);
    // The delay uses float division and the decay uses integer division. For example, with
    // delayMax 800, width 202, gainMargin 1 and pointX 101: 800*100/200 = 400 ms. With height 132
    // and pointY 66: decay is 50%.
    String data =
      "Delay "
      + Math.round((delayMax * (this.pointX - this.panel.gainMargin))
        / (getWidth() - this.panel.gainMargin - 1)) + " ms, decay "
      + Math.round(100 * (getHeight() - this.pointY - 16) / (getHeight() - 32)) + "%";
    g.setColor(Color.white);
    Rectangle2D bounds = g.getFontMetrics().getStringBounds(data, g);
    int l = (int)bounds.getWidth();
    if (this.pointX + l <= getWidth())
    {
      g.drawString(data, this.pointX, this.pointY);
      return;
    }
    // Shift label left so that it fits.
    g.drawString(data, this.pointX - (this.pointX + l - getWidth()), this.pointY);
  }

}
