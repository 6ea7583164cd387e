/*
 * Draws the echo level graph: a dark background, a grid with time labels 0 to 45 along the bottom
 * and level labels 1000 down to 0 on the left, then the taps joined by lines with a small square
 * on each. The constructor builds a RepetitionOverlay that fills the panel, stores it on the
 * owning panel, sets a hand cursor and registers the mouse handlers that feed the overlay pointer
 * positions. Each paint stores the left margin in timeMargin on the owning panel, and the tap at
 * selectedTap is drawn in white.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * The graph panel which shows the echo levels over time.
 *
 */
public final class EchoTimeGraphPanel extends JPanel {

 /**
  * Reference to the {@link BouncingEchoPanel} object which it belongs to
  */
 final BouncingEchoPanel panel;

 /**
  * Initializes the panel and its components
  *
  * @param p {@link BouncingEchoPanel} instance reference.
  * @param effect {@link BouncingEcho} instance reference.
  */
 public EchoTimeGraphPanel(final BouncingEchoPanel p, final BouncingEcho effect) {

  panel = Objects.requireNonNull(p);

  setBackground(LAF.BACKGROUNDDARK);
  setToolTipText(effect.l.get(new ObfuscatedString(new long[]{-3589554607180850842L, -6645591202392880879L,
    6733789094974604237L, 3848647014746897700L, -4049639632245155520L}).toString()));
  setCursor(new Cursor(Cursor.HAND_CURSOR));

  GridBagLayout gridBagLayout = new GridBagLayout();
  GridBagConstraints gridBagConstraints = new GridBagConstraints();
  setLayout(gridBagLayout);

  panel.timeGraph = new RepetitionOverlay(panel);
  gridBagConstraints.weightx = 1.0;
  gridBagConstraints.weighty = 1.0;
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  gridBagLayout.setConstraints(panel.timeGraph, gridBagConstraints);

  add(panel.timeGraph);

  addMouseMotionListener(new EchoTimeGraphMouseMotionHandler(this));
  addMouseListener(new EchoTimeGraphMouseHandler(this));

 } /* EchoTimeGraphPanel(BouncingEchoPanel, BouncingEcho) */

 /**
  * Paints the grid, its labels and the echo level points.
  */
 @Override
 public final void paintComponent(final Graphics g) {

  super.paintComponent(g);
  final Graphics2D g2 = (Graphics2D)g;
  final Object hints = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

  final Rectangle r = getBounds();
  g.setColor(LAF.BACKGROUNDDARK);
  g.fillRect(0, 0, r.width, r.height);
  g.setColor(LAF.GRID);
  g.setFont(LAF.SMALLFONT);
  final Rectangle2D rn = g.getFontMetrics().getStringBounds(Integer.toString(1000), g);
  // The margin fits the widest level label "1000" plus 5 pixels.
  panel.timeMargin = (int)rn.getWidth() + 5;
  final int h = (int)rn.getHeight();
  final LineMetrics lm = g.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g);
  int descent = (int)(lm.getHeight() - lm.getAscent());

  // dx is the width of one of ten time columns of 5 units each; dy is the height of one of five
  // level rows of 200 units each.
  final float dx = (float)(r.width - panel.timeMargin) / 10.0f;
  final float dy = (float)(r.height - 32) / 5.0f;
  int i;

  // Eleven vertical lines; the first ten are labelled 0, 5, ... 45 and the eleventh is unlabelled
  // and moved one pixel left to stay inside the panel. The label at 45 has its width measured
  // before a suffix is appended, so the number alone is centred on the line.
  for (i = 0; i < 11; i++) {
   if (i < 10) {
    g.drawLine(panel.timeMargin + (int)(dx * i), 16, panel.timeMargin + (int)(dx * i), r.height - 16);
   } else {
    g.drawLine(panel.timeMargin + (int)(dx * i) - 1, 16, panel.timeMargin + (int)(dx * i) - 1, r.height - 16);
   }
   String st = Integer.toString(5 * i);
   if (i < 10) {
    int width = (int) g.getFontMetrics().getStringBounds(st, g).getWidth();
    if (i == 9) {
     st += " " + panel.effect.l.get(new ObfuscatedString(new long[]{-5324381161319456286L, 4232180444238528245L}).toString());
    }
    g.drawString(st, panel.timeMargin + (int)(dx * i) - width / 2, r.height - 2);
   }
  }

  // Six level lines run from top to bottom, labelled 1000 down to 0.
  for (i = 0; i <= 5; i++) {
   g.drawLine(panel.timeMargin, 16 + (int)(dy * i), r.width - 1, 16 + (int)(dy * i));
   int width = (int) g.getFontMetrics().getStringBounds(Integer.toString(1000 - i * 200), g).getWidth();
   g.drawString(Integer.toString(1000 - i * 200), panel.timeMargin - width - 4, 16 + (int)(dy * i) + (h - descent) / 2);
  }

  int x;
  int y;
  float alpha;
  float time;
  int nextx;
  int nexty;
  float beta;
  float nexttime;

  g.setColor(LAF.BLUELIGHT);

  // Time maps to x at dx/5 pixels per unit and level to y at dy/200 pixels per unit down from the
  // top. With dx 40 and dy 20, time 10 and level 600 give x = margin + 80 and y = 16 + 40. Each
  // tap except the last is joined to the next one.
  for (i = 0; i < panel.effect.tapCount - 1; i++) {
   alpha = panel.effect.getLevel(i);
   time = panel.effect.getTime(i);
   x = panel.timeMargin + (int)(time * dx / 5.0f);
   y = 16 + (int)((1000.0f - alpha) * dy / 200.0f);
   beta = panel.effect.getLevel(i + 1);
   nexttime = panel.effect.getTime(i + 1);
   nextx = panel.timeMargin + (int)(nexttime * dx / 5.0f);
   nexty = 16 + (int)((1000.0f - beta) * dy / 200.0f);
   g.drawLine(x, y, nextx, nexty);

   // Only the selected tap's square is drawn in white; the colour is switched back afterwards so
   // the lines stay blue.
   if (panel.selectedTap == i) {
    g.setColor(Color.white);
   }
   g.drawRect(x - 2, y - 2, 4, 4);
   if (panel.selectedTap == i) {
    g.setColor(LAF.BLUELIGHT);
   }
  }
  // The last tap is placed at time 50, the right edge, whatever its stored time, and has no
  // outgoing line; with tapCount 1 the loop draws nothing and only this square appears.
  alpha = panel.effect.getLevel(panel.effect.tapCount - 1);
  time = 50.0f;
  x = panel.timeMargin + (int)(time * dx / 5.0f);
  y = 16 + (int)((1000.0f - alpha) * dy / 200.0f);
  if (panel.selectedTap == panel.effect.tapCount - 1) {
   g.setColor(Color.white);
  }
  g.drawRect(x - 2, y - 2, 4, 4);
  if (panel.selectedTap == panel.effect.tapCount - 1) {
   g.setColor(LAF.BLUELIGHT);
  }

  // Restores the caller's antialiasing hint so later painting with this Graphics is unaffected.
  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hints);
 }
}
