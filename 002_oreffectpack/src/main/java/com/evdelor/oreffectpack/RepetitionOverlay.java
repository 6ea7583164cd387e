package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Overlay showing repetition and delay at the pointed position.
 */
@SuppressWarnings("serial")
final class RepetitionOverlay extends JComponent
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
  RepetitionOverlay(final BouncingEchoPanel panel)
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

    // No label is drawn left of timeMargin or within 16 pixels of the top or bottom edge.
    // Those margins are the 16 and 32 used below.
    if (this.pointX < this.panel.timeMargin
        || this.pointX > getWidth()
        || this.pointY < 16
        || this.pointY > getHeight() - 16)
    {
      return;
    }

    g.setFont(LAF.MEDIUMFONT);
    // These are integer divisions. For example, with width 201, timeMargin 0 and pointX 100:
    // 50*100/200 = 25. With height 132 and pointY 66: 1000*50/100 = 500 ms.
    String data =
      "Repetition "
      + Math.round(
        (50 * (this.pointX - this.panel.timeMargin))
         / (getWidth() - this.panel.timeMargin - 1)) + ", delay "
      + Math.round(1_000 * (getHeight() - this.pointY - 16) / (getHeight() - 32)) + " ms";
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
