/*
 * Overlay on the response graph that prints the frequency and level under the mouse; the graph's
 * mouse handlers set mouseX and mouseY and repaint it, and it reads focusIndex, which the graph
 * sets while painting.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;
import com.evdelor.util.version.Version;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JComponent;

// This class displays a cursor readout when the mouse hovers over the filter response graph.
final class GraphCursorReadout extends JComponent
{
   public int mouseX = 0;
   public int mouseY = 0;
   private LowPassFilterPanel panel;
   
   public GraphCursorReadout(LowPassFilterPanel owner) 
   {
      super();
      this.panel = Objects.requireNonNull(owner);
   }
   
   // This method draws the readout when the mouse hovers over the filter response graph.
   @Override
   protected final void paintComponent(Graphics g) 
   {
      super.paintComponent(g);
      
      if (!Version.NEXT_VERSION)
         return;
      // Nothing is drawn outside the plot area; mouse exit resets both coordinates to 0, which
      // fails the top check and so hides the text.
      if (mouseX < panel.focusIndex)
         return;
      if (mouseX > getWidth() - 10)
         return;
      if (mouseY < 16)
         return;
      if (mouseY > getHeight() - 16)
         return;
      
      g.setFont(LAF.MEDIUMFONT);
      // Mirrors the graph's axes: with focusIndex 40, width 250 and height 232, point (140, 116)
      // gives 20·1000^0.5 ≈ 632 Hz and 20 − 80·100/200 = −20 dB.
      String text = Math.round((float)(20f * Math.pow(1000f, ((float)mouseX - panel.focusIndex) / 
         (getWidth() - panel.focusIndex - 10)))) + " Hz, " + 
         (float)Round.round(20f - 80f * (mouseY - 16) / (getHeight() - 32), 1) + " dB";
      g.setColor(Color.white);
      int width = (int)g.getFontMetrics().getStringBounds(text, g).getWidth();
      
      // Text that would overrun the right edge is shifted left so it ends at that edge.
      if (mouseX + width <= getWidth())
         g.drawString(text, mouseX, mouseY);
      else g.drawString(text, mouseX - (mouseX + width - getWidth()), mouseY);
   }
}
