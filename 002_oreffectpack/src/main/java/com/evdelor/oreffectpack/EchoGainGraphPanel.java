/*
 * Draws the echo gain graph: a dark background, a level grid labelled 100 down to 0, a time axis
 * whose span is the sum of the echoes' interpolateLevel values, and one vertical bar per echo
 * whose height shrinks step by step. The constructor builds a DelayDecayOverlay that fills the
 * panel, stores it on the owning panel, and registers the mouse handlers that feed it pointer
 * positions. Each paint recomputes the left margin and stores it in gainMargin on the owning
 * panel.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;

import java.awt.Color;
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
 * The graph panel which shows the decaying echo gains over time.
 *
 */
public final class EchoGainGraphPanel extends JPanel {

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
 public EchoGainGraphPanel(final BouncingEchoPanel p, final BouncingEcho effect) {

  panel = Objects.requireNonNull(p);

  setBackground(LAF.BACKGROUNDDARK);
  setToolTipText(effect.l.get(new ObfuscatedString(new long[]{9131387202594888097L, -5129785996615286776L,
    1350533968881118712L}).toString()));

  GridBagLayout gridBagLayout = new GridBagLayout();
  GridBagConstraints gridBagConstraints = new GridBagConstraints();
  setLayout(gridBagLayout);

  // The overlay is stored on the owning panel, the same field the mouse handlers update; weights
  // of 1.0 with BOTH fill make it cover the whole panel.
  panel.gainGraph = new DelayDecayOverlay(panel);
  gridBagConstraints.weightx = 1.0;
  gridBagConstraints.weighty = 1.0;
  gridBagConstraints.fill = GridBagConstraints.BOTH;
  gridBagLayout.setConstraints(panel.gainGraph, gridBagConstraints);

  add(panel.gainGraph);

  addMouseMotionListener(new EchoGainGraphMouseMotionHandler(this));
  addMouseListener(new EchoGainGraphMouseHandler(this));

 } /* EchoGainGraphPanel(BouncingEchoPanel, BouncingEcho) */

 /**
  * Paints the grid, its labels and the echo gain bars.
  */
 @Override
 public final void paintComponent(final Graphics g) {

  super.paintComponent(g);
  final Graphics2D g2 = (Graphics2D)g;
  final Object hints = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

  // The total sets both the time axis span and each echo's horizontal share. With echoCount 0 it
  // stays 0 and no bars are drawn.
  float total = 0.0f;
  for (int i = 0; i < panel.effect.echoCount; i++) {
   total += panel.effect.interpolateLevel(i);
  }

  final Rectangle r = getBounds();
  g.setColor(LAF.BACKGROUNDDARK);
  g.fillRect(0, 0, r.width, r.height);
  g.setColor(LAF.GRID);
  g.setFont(LAF.SMALLFONT);
  final Rectangle2D rn = g.getFontMetrics().getStringBounds(Integer.toString(100), g);
  // The margin fits the widest level label "100" plus 5 pixels, so a 20-pixel label gives 25.
  panel.gainMargin = (int)rn.getWidth() + 5;
  final int h = (int)rn.getHeight();
  final LineMetrics lm = g.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g);
  // The descent is used below to centre each level label vertically on its grid line.
  int descent = (int)(lm.getHeight() - lm.getAscent());

  int i;

  // Six lines run from y=16 to height-16 in five equal steps, labelled 100, 80, ... 0; a height of
  // 132 puts them 20 pixels apart.
  for (i = 0; i < 6; i++) {
   g.drawLine(panel.gainMargin, 16 + (r.height - 32) * i / 5, r.width - 1, 16 + (r.height - 32) * i / 5);
   int width = (int) g.getFontMetrics().getStringBounds(Integer.toString(100 - i * 20), g).getWidth();
   g.drawString(Integer.toString(100 - i * 20), panel.gainMargin - width - 4, 16 + (r.height - 32) * i / 5 + (h - descent) / 2);
  }

  // Six vertical lines split the width right of the margin into fifths; the last is moved one
  // pixel left so it stays inside the panel, and its label is right-aligned instead of centred.
  for (i = 0; i < 6; i++) {
   if (i < 5) {
    g.drawLine((int)(panel.gainMargin + (float)(r.width - panel.gainMargin) * i / 5.0f), 16, (int)(panel.gainMargin + (float)(r.width - panel.gainMargin) * i / 5.0f), r.height - 16);
   } else {
    g.drawLine((int)(panel.gainMargin + (float)(r.width - panel.gainMargin) * i / 5.0f) - 1, 16, (int)(panel.gainMargin + (float)(r.width - panel.gainMargin) * i / 5.0f) - 1, r.height - 16);
   }
   // Labels are i*total/5; above 1000 they switch to values divided by 1000 and passed to
   // Round.round, and only the first such label gets " s". With total 3000: "0 ms", "600", "1.2
   // s", "1.8", "2.4".
   String st = Integer.toString((int)(i * total / 5.0f));
   if (i == 0) {
    st += " ms";
   } else {
    if ((int)(i * total / 5.0f) > 1000) {
     st = Float.toString((float)(Round.round(i * total / 5.0f / 1000.0f, 1)));
     if ((int)((i - 1) * total / 5.0f) <= 1000) {
      st += " s";
     }
    }
   }
   int width = (int) g.getFontMetrics().getStringBounds(st, g).getWidth();
   if (i < 5) {
    g.drawString(st, (int)(panel.gainMargin + (float)(r.width - panel.gainMargin) * i / 5.0f) - width / 2, r.height - 2);
   } else {
    g.drawString(st, (int)(panel.gainMargin + (float)(r.width - panel.gainMargin) * i / 5.0f) - width, r.height - 2);
   }
  }

  // Bars start at the margin and the top line; each echo moves x right by its share of total, and
  // its height is the previous bar's height times decay. With decay 0.5 and 100 pixels of plot
  // height, the bars are 50, then 25 pixels tall.
  float xx = panel.gainMargin;
  float yy = 16.0f;
  float mx;

  g.setColor(Color.white);
  g.drawLine(panel.gainMargin, 16, panel.gainMargin, r.height - 16);

  g.setColor(LAF.BLUELIGHT);

  for (i = 0; i < panel.effect.echoCount; i++) {
   mx = panel.effect.interpolateLevel(i);
   xx += (float)(r.width - panel.gainMargin) * mx / total;
   yy = 16.0f + (1.0f - (float)(r.height - 32 - (yy - 16.0f)) / (r.height - 32.0f) * panel.effect.decay) * (r.height - 32);
   g.drawLine((int)xx, (int)yy, (int)xx, r.height - 16);
  }

  // Restores the caller's antialiasing hint so later painting with this Graphics is unaffected.
  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hints);
 }
}
